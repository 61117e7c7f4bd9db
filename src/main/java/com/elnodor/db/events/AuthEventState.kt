/*
 * A closed set of authentication requests: two no-data singletons, None and a token check, and
 * data classes that carry the phone, password, key or profile fields each request needs.
 */
package com.elnodor.db.events

sealed class AuthEventState {
    object None : AuthEventState()

    object CheckTokenEvent : AuthEventState()
    data class ResetPasswordEvent(val phoneNumber:String,val password:String) : AuthEventState()
    data class GetAuthTokenEvent(val pk:Long) : AuthEventState()
    data class SendVerifyCodeEvent(val phone:String) : AuthEventState()

    data class LoginEvent(
        val phone: String,
        val password: String,
    ) : AuthEventState()

    /**
     * Carries password and confirmPassword unchecked, since nothing here compares them.
     */
    data class RegisterEvent(
        val countryCode:String,
        val phoneNumber:String,
        val password: String,
        val confirmPassword: String,
        val nickName:String,
    ) : AuthEventState()
}
