/*
 * Hosts the main navigation graph and keeps the bottom bar in step with it: taps on the bar
 * navigate, and each destination change shows the bar only on destinations that are also bar
 * items. It also watches the cached session token and, once that becomes null, opens AuthActivity
 * and closes itself.
 */
package com.elnodor.db.features.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity
import com.elnodor.db.common.SessionManager
import com.elnodor.db.features.auth.AuthActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.koin.android.ext.android.inject

/**
 * Hosts the main screens (nav_main) with the bottom bar of the four tabs, hidden on the other
 * screens. When the session ends it goes back to [AuthActivity].
 */
class MainActivity : BaseActivity(R.layout.activity_main) {

    private val sessionManager: SessionManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment).navController
        val bottomBar = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bottomBar.setupWithNavController(navController)
        // A destination counts as a tab when the bar's menu has an item with the same id; any
        // other screen hides the bar with GONE, so the content takes its space.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomBar.visibility =
                if (bottomBar.menu.findItem(destination.id) != null) View.VISIBLE else View.GONE
        }
        sessionManager.cachedTokenViewEntity.observe(this, Observer { tokenView ->
            if (tokenView == null) {
                startActivity(Intent(this, AuthActivity::class.java))
                finish()
            }
        })
    }

    override fun displayLoading(isLoading: Boolean) {}
}
