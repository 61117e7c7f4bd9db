/*
 * The create-order fields start null and must be assigned before use, but the list fields start
 * filled in.
 */
package com.elnodor.db.domain.viewstate

data class OrderViewState(
    var createOrderFields: CreateOrderFields? = null,
    var getOrderListFields: GetOrderListFields? = GetOrderListFields()
)
