/*
 * Holds OrderInfo rows with counts; pages defaults to 0 while total defaults to null.
 */
package com.elnodor.db.domain.model

data class OrderList(
    // 分页总数
    var pages: Int? = 0,
    // 记录数
    var total: Int? = null,
    var rows: List<OrderInfo>? = null // 可选字段
): BaseModel()
