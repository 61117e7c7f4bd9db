/*
 * A paged list of orders; pages defaults to 0, while total and rows default to null.
 */
package com.elnodor.db.data.entity

data class OrderListEntity(
    var pages: Int? = 0,
    var total: Int? = null,
    var rows: MutableList<OrderInfoEntity>? = null
) : BaseEntity()
