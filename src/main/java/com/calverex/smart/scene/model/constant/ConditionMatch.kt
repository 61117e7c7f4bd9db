/*
 * Maps the stored integer code for combining several conditions to its enum constant.
 */
package com.calverex.smart.scene.model.constant

/**
 * @desc: 满足多个条件的匹配规则
 */
enum class ConditionMatch(val type: Int) {

    MATCH_TYPE_OR(1), // 匹配条件当中任何一个
    MATCH_TYPE_AND(2); // 匹配条件当中的全部条件

    companion object {

        @JvmStatic
        fun getByValue(type: Int?): ConditionMatch? {
            // Unknown or null codes return null.
            return values().firstOrNull { it.type == type }
        }
    }
}
