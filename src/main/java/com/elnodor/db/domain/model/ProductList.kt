/*
 * Wraps an optional list of ProductInfo rows in a BaseModel subclass.
 */
package com.elnodor.db.domain.model

data class ProductList(
    var rows: List<ProductInfo>? = null // 可选字段
): BaseModel()
