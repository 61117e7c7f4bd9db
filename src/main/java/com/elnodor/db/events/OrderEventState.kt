/*
 * Closed set of order events, so a `when` over OrderEventState can cover every case.
 */
package com.elnodor.db.events

sealed class OrderEventState{
    object InitOrderEvent : OrderEventState()
    data class CreateOrderEvent(
        var dealerId: Long?,
        var productId:Long?,
        var number:Int?
    ):OrderEventState()
    /**
     * Both fields are non-null with no default, unlike the create case.
     */
    data class GetOrderListEvent(
        var dealerId: Long,
        var pageNum:Int
    ):OrderEventState()
}
