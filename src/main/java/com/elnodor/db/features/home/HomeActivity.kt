package com.elnodor.db.features.home

import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity

/**
 * Hosts the home management screens (nav_home): the home list, details, create, join and rooms.
 */
class HomeActivity : BaseActivity(R.layout.activity_home) {

    override fun displayLoading(isLoading: Boolean) {

    }
}
