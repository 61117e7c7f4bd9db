/*
 * Holds login phone and password and reports, as a message string, whether both are filled.
 */
package com.elnodor.db.domain.viewstate

data class LoginFields(
        var phone: String? = null,
        var password: String? = null
) {

    fun isValidForLogin(): String {
        // isNullOrEmpty treats null and empty alike as missing, but a whitespace-only value still
        // passes.
        if (phone.isNullOrEmpty() || password.isNullOrEmpty()) {
            return LoginError.mustFillAllFields()
        }
        return LoginError.none()
    }

    class LoginError {

        companion object {

            fun mustFillAllFields(): String {
                return "所有字段都是必需的"
            }

            fun none(): String {
                return "success"
            }
        }
    }


}
