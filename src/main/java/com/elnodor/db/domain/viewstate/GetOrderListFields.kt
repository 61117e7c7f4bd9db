/*
 * Holds one mutable, nullable OrderList that starts as null until assigned.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.OrderList

data class GetOrderListFields (
var orderList: OrderList? = null
)
