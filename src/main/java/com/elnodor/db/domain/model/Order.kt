/*
 * Wraps one optional OrderInfo as data in a BaseModel subclass.
 */
package com.elnodor.db.domain.model

data class Order(
    var data: OrderInfo? = null // 可选字段
): BaseModel()
