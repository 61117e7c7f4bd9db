/*
 * Wraps one optional RoomInfo as data in a BaseModel subclass.
 */
package com.elnodor.db.domain.model

data class Room(
    var data: RoomInfo? = null // 可选字段
): BaseModel()
