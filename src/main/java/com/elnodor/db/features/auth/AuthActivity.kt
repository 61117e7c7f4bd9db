/*
 * Connects the auth view model's results to the session: a successful result with a usable token
 * starts the session, and the session observer then switches to MainActivity. Both observers are
 * tied to this activity's lifecycle and are called on the main thread.
 */
package com.elnodor.db.features.auth

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.events.AuthEventState
import com.elnodor.db.features.main.MainActivity
import com.elnodor.db.mapper.TokenMapper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The launcher: hosts the sign-in screens (nav_auth). A cached account signs in at once; a login
 * starts the session; a started session opens [MainActivity].
 */
class AuthActivity : BaseActivity(R.layout.activity_auth) {

    private val viewModel: AuthViewModel by viewModel()
    private val sessionManager: SessionManager by inject()
    private val tokenMapper: TokenMapper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_auth) as NavHostFragment).navController
        viewModel.dataState.observe(this, Observer { dataState ->
            // The reset-password screen shows its own states.
            if (navController.currentDestination?.id != R.id.forgetPasswordFragment) {
                onDataStateChangeListener(dataState)
            }
            if (dataState is DataState.SUCCESS) {
                // A token counts only if its value is non-null and its account_pk is 0 or more. A
                // null pk reads as -1 and is skipped, and -2 marks a registration.
                dataState.data?.token?.let { token ->
                    if ((token.account_pk ?: -1) >= 0 && token.token != null) {
                        sessionManager.login(tokenMapper.mapToView(token))
                    } else if (token.account_pk == -2L) {
                        // Registered: not signed in yet, back to the login screen.
                        navController.popBackStack(R.id.loginFragment, false)
                    }
                }
            }
        })
        // Calling finish() after starting MainActivity keeps Back from returning to sign-in. A
        // null token, as after logout, does nothing here.
        sessionManager.cachedTokenViewEntity.observe(this, Observer { tokenView ->
            if (tokenView != null) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        })
        // This runs only on a fresh start, so a rotation doesn't repeat the cached-account check.
        if (savedInstanceState == null) viewModel.setEventState(AuthEventState.CheckTokenEvent)
    }

    /**
     * This activity shows no indicator for loading states.
     */
    override fun displayLoading(isLoading: Boolean) {}
}
