package com.elnodor.db.utils

import android.app.Application
import com.umeng.commonsdk.UMConfigure

/** Push SDK set-up before the user has agreed to the privacy policy. */
object PushHelper {

    fun preInit(application: Application) {
        UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", "Umeng")
    }
}
