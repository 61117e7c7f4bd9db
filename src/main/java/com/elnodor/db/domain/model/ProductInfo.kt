/*
 * Product record holding productId, name and picUrl, each defaulting to null.
 */
package com.elnodor.db.domain.model

data class ProductInfo(
    var productId: Long? = null,
    var name: String? = null,
    var picUrl: String? = null,
)
