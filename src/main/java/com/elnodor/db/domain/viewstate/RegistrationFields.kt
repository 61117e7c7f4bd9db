/*
 * Holds the phone number and password for registration and checks that both are filled, reporting
 * the outcome as a message string.
 */
package com.elnodor.db.domain.viewstate

data class RegistrationFields(
    var phoneNumber: String? = null,
    var password: String? = null
) {
    /**
     * Returns the must-fill message if either value is null or empty, so an empty password fails.
     * Otherwise it returns the fixed success string.
     */
    fun isValidForRegistration(): String {
        if (phoneNumber.isNullOrEmpty() || password.isNullOrEmpty()) {
            return RegistrationFields.RegistrationError.mustFillAllFields()
        }

        return RegistrationFields.RegistrationError.none()
    }

    class RegistrationError {

        companion object {

            fun mustFillAllFields(): String {
                return "所有字段都是必需的"
            }

            fun passwordsDoNotMatch(): String {
                return "密码和确认密码必须相同"
            }

            /**
             * Callers compare the check's result with this fixed value to tell success from an
             * error message.
             */
            fun none(): String {
                return "success"
            }
        }

    }
}
