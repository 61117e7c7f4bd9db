package com.elnodor.db.domain.model

/**
 * All fields are nullable and default to null, so null-check each before use.
 */
data class OrderInfo(
    // 订单ID
    var orderId: Long? = null,
    // 设备名称
    var name: String? = null,
    // 图片地址
    var picUrl: String? = null,
    // 设备台数
    var number: Int? = null,
    // 备注
    var remark: String? = null,
    // 创建时间
    var createTime: String? = null,
    // 经销商ID
    var dealerId: Long? = null,
    // 商品ID
    var productId: Long? = null
)
