/*
 * Wraps a single RoomInfoEntity under data, extending BaseEntity as OrderEntity does.
 */
package com.elnodor.db.data.entity

data class RoomEntity(
    var data: RoomInfoEntity? = null
) : BaseEntity()
