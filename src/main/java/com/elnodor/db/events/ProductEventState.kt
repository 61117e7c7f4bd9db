/*
 * Holds one product event with a required app and an optional name.
 */
package com.elnodor.db.events

sealed class ProductEventState{
    data class GetProductListEvent(
        var app: String,
        var name:String?
    ):ProductEventState()
}
