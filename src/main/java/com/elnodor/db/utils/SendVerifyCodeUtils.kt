/*
 * Both methods ask the SDK's user instance to send a verification code and report the outcome as a
 * toast on the given activity through the same kind of callback.
 */
package com.elnodor.db.utils

import android.app.Activity
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.elnodor.db.common.displayToast

/** Asks the SDK to send a verification code (type 1 register, 3 reset password, 8 cancel account). */
object SendVerifyCodeUtils {

    fun sendToPhone(activity: Activity, phone: String, region: String, countryCode: String, type: Int) {
        ThingHomeSdk.getUserInstance().sendVerifyCode(countryCode, phone, type, callback(activity))
    }

    /**
     * The email goes in the same argument position as a phone number, with type 0.
     */
    fun sendToEmail(activity: Activity, countryCode: String, email: String) {
        ThingHomeSdk.getUserInstance().sendVerifyCode(countryCode, email, 0, callback(activity))
    }

    private fun callback(activity: Activity) = object : IResultCallback {
        override fun onSuccess() {
            activity.displayToast("验证码已发送")
        }

        // Shows the SDK's own error message.
        override fun onError(code: String?, error: String?) {
            activity.displayToast(error)
        }
    }
}
