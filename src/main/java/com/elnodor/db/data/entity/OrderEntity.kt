/*
 * Wraps a single OrderInfoEntity under data and inherits the rest from BaseEntity.
 */
package com.elnodor.db.data.entity

data class OrderEntity(
    var data: OrderInfoEntity? = null
) : BaseEntity()
