/*
 * Drives MainActivity's navigation host in Robolectric tests. open launches the activity,
 * navigates to a destination and drains the main looper. The other helpers read the host's primary
 * navigation fragment inside onActivity, so each view lookup reaches the fragment shown at that
 * moment. openPersonalCenter builds on open and waitFor, so the me screen must show a name before
 * the next screen is pushed.
 */
package com.elnodor.db.features.main.me

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import com.elnodor.db.R
import com.elnodor.db.TestSession.waitFor
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.features.main.MainActivity
import org.robolectric.shadows.ShadowLooper

/** Opens the main screens on a nav destination and waits for their states. */
object MeScreens {

    fun open(destination: Int): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { host(it).navController.navigate(destination) }
        // Runs the posted navigation and fragment work, so the destination's view exists before
        // the scenario is returned.
        ShadowLooper.idleMainLooper()
        return scenario
    }

    /** Opens the me tab, then the personal centre, and waits until its profile request has answered. */
    fun openPersonalCenter(): ActivityScenario<MainActivity> {
        val scenario = open(R.id.accountFragment)
        waitFor { view<TextView>(scenario, R.id.tvName).text.isNotEmpty() }
        var loaded = false
        // The observer is attached to MeFragment's view model before navigating, so a SUCCESS
        // emitted while the personal centre opens sets loaded, and waitFor then polls that flag.
        scenario.onActivity {
            (current(scenario) as MeFragment).viewModel.dataState.observeForever { state -> if (state is DataState.SUCCESS) loaded = true }
            host(it).navController.navigate(R.id.action_accountFragment_to_personalCenterFragment)
        }
        waitFor { loaded }
        return scenario
    }

    fun host(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment

    fun current(scenario: ActivityScenario<MainActivity>): Fragment {
        var fragment: Fragment? = null
        scenario.onActivity { fragment = host(it).childFragmentManager.primaryNavigationFragment }
        // Throws if the host has no primary fragment, for example before any destination has been
        // shown.
        return fragment!!
    }

    fun <T : View> view(scenario: ActivityScenario<MainActivity>, id: Int): T = current(scenario).requireView().findViewById(id)
}
