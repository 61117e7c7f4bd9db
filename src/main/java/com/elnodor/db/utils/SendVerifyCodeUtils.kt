package com.elnodor.db.utils

import android.app.Activity
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.elnodor.db.common.displayToast

/** Has the SDK send a verification code to a phone number or an email address, and toasts the outcome. */
object SendVerifyCodeUtils {
    /** Type of the code an email binding asks for. */
    private const val TYPE_BIND_EMAIL = 1

    fun sendToPhone(activity: Activity, phone: String, region: String, countryCode: String, type: Int) {
        send(activity, countryCode, phone, type)
    }

    fun sendToEmail(activity: Activity, countryCode: String, email: String) {
        send(activity, countryCode, email, TYPE_BIND_EMAIL)
    }

    private fun send(activity: Activity, countryCode: String, account: String, type: Int) {
        ThingHomeSdk.getUserInstance().sendVerifyCode(countryCode, account, type, object : IResultCallback {
            override fun onSuccess() {
                activity.displayToast("验证码已发送")
            }

            override fun onError(code: String?, error: String?) {
                activity.displayToast(error)
            }
        })
    }
}
