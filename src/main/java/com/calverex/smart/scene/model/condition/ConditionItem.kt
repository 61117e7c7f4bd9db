/*
 * Immutable data class holding one condition entry's integer fields and a disabled flag.
 */
package com.calverex.smart.scene.model.condition

data class ConditionItem (
    val conditionIcon : Int,
    val conditionName : Int,
    val conditionHint : Int,
    val type : Int,
    val disable : Boolean = false
)
