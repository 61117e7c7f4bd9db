/*
 * Declares an activity that inflates activity_device through BaseActivity and leaves its loading
 * hook empty.
 */
package com.elnodor.db.features.device

import android.os.Bundle
import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity

class DeviceActivity : BaseActivity(R.layout.activity_device) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun displayLoading(isLoading: Boolean) {

    }
}
