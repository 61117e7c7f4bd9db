/*
 * Declares an activity that inflates activity_device_details through BaseActivity, with an empty
 * loading-indicator hook.
 */
package com.elnodor.db.features.device

import android.os.Bundle
import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity

class DeviceDetailsActivity : BaseActivity(R.layout.activity_device_details) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun displayLoading(isLoading: Boolean) {

    }
}
