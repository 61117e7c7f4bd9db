/*
 * Converts data point type strings to enum constants by exact, case-sensitive string match.
 */
package com.calverex.smart.scene.model.constant

enum class DatapointType(val type: String) {

    DATAPOINT_TYPE_VALUE("value"),
    DATAPOINT_TYPE_BOOLEAN("bool"),
    DATAPOINT_TYPE_ENUM("enum"),
    DATAPOINT_TYPE_RAW("raw"),
    DATAPOINT_TYPE_STRING("string");

    companion object {

        @JvmStatic
        fun getByValue(type: String?): DatapointType? {
            // Null or unmatched strings, such as "Bool", return null.
            return values().firstOrNull { it.type == type }
        }
    }
}
