/*
 * Maps push service key strings to enum constants by exact string match.
 */
package com.calverex.smart.scene.model.constant

enum class PushType(val type: String) {

    PUSH_TYPE_MESSAGE("personal_push_message_service"),
    PUSH_TYPE_MOBILE("personal_push_call_service"),
    PUSH_TYPE_SMS("personal_push_sms_service");

    companion object {

        @JvmStatic
        fun getByValue(type: String?): PushType? {
            // Null or unknown keys return null.
            return values().firstOrNull { it.type == type }
        }
    }
}
