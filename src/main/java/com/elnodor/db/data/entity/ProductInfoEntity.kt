/*
 * Holds a product's id, name and picture URL, each nullable and defaulting to null.
 */
package com.elnodor.db.data.entity

data class ProductInfoEntity(
    var productId: Long? = null,
    var name: String? = null,
    var picUrl: String? = null
)
