/*
 * Defines fixed seven-character repeat pattern strings and collects them in a list.
 */
package com.calverex.smart.scene.model.constant

/**
 * @desc: repeat
 */
enum class TimerType(val type: String) {

    MODE_REPEAT_WEEKEND("1000001"), //周末
    MODE_REPEAT_WEEKDAY("0111110"), //工作日
    MODE_REPEAT_ONCE("0000000"), //只一次
    MODE_REPEAT_EVERYDAY("1111111"); //每天

    companion object {

        /**
         * Built once when the companion initializes, in declaration order.
         */
        val types: List<String> = values().map { it.type }
    }
}
