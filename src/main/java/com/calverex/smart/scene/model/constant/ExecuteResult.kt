/*
 * Maps integer execution result codes 0 to 2 to enum constants.
 */
package com.calverex.smart.scene.model.constant

enum class ExecuteResult(val value: Int) {

    EXECUTE_RESULT_FAILURE(0),
    EXECUTE_RESULT_SUCCESS(1),
    EXECUTE_RESULT_PART_SUCCESS(2);

    companion object {

        @JvmStatic
        fun getByValue(type: Int?): ExecuteResult? {
            // Null or other codes return null.
            return values().firstOrNull { it.value == type }
        }
    }
}
