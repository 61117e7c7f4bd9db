/*
 * Holds the fields of one order; every property is nullable and defaults to null, so any of them
 * may be absent.
 */
package com.elnodor.db.data.entity

data class OrderInfoEntity(
    var orderId: Long? = null,
    var name: String? = null,
    var picUrl: String? = null,
    var number: Int? = null,
    var remark: String? = null,
    var createTime: String? = null,
    var dealerId: Long? = null,
    var productId: Long? = null
)
