/*
 * Maps integer execution detail status codes, including -1, to enum constants.
 */
package com.calverex.smart.scene.model.constant

enum class ExecuteDetailStatus(val value: Int) {

    EXECUTE_STATUS_DEFAULT(-1),
    EXECUTE_STATUS_FAILURE(0),
    EXECUTE_STATUS_SUCCESS(1),
    EXECUTE_STATUS_WAITING(2),
    EXECUTE_STATUS_NO_RESPONSE(3);

    companion object {

        @JvmStatic
        fun getByValue(type: Int?): ExecuteDetailStatus? {
            // An unmatched code such as 5 returns null, not EXECUTE_STATUS_DEFAULT.
            return values().firstOrNull { it.value == type }
        }
    }
}
