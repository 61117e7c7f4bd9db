/*
 * Holds a nullable, mutable list of ProductInfoEntity rows on top of BaseEntity.
 */
package com.elnodor.db.data.entity

data class ProductListEntity(
    var rows: MutableList<ProductInfoEntity>? = null
) : BaseEntity()
