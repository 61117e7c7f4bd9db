/*
 * Starts Koin with the app context, file properties and module list, then initializes the home SDK
 * and push helper. When the SDK reports that login is needed, the stored account data and the
 * session are both cleared. Koin has to start first because the session manager is resolved from
 * it.
 */
package com.elnodor.db

import android.app.Application
import com.elnodor.db.common.SessionManager
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.koin.koinModules
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.PushHelper
import com.calverex.smart.home.sdk.ThingHomeSdk
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class BaseApp : Application() {

    private lateinit var accountViewModel: AccountViewModel
    /**
     * Koin resolves this lazily on first access, which happens only inside the need-login
     * callback, after startKoin has run.
     */
    private val sessionManager: SessionManager by inject()

    override fun onCreate() {
        super.onCreate()

        // Start Koin
        startKoin{
            androidLogger(Level.NONE)
            androidContext(this@BaseApp)
            androidFileProperties()
            modules(koinModules)
        }
        // Thing Manager
        initListener()

    }


    private fun initListener(){

        ThingHomeSdk.init(this, "YOUR_THING_APP_KEY", "YOUR_THING_APP_SECRET")
        PushHelper.preInit(this)

        ThingHomeSdk.setOnNeedLoginListener {
            FastSharedPreferencesUtils.logoutAccount()
            sessionManager.logout()
        }
    }


}
