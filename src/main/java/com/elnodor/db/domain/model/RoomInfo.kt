/*
 * Room record pairing two ids, roomId and tyRoomId, with homeId and name, all nullable.
 */
package com.elnodor.db.domain.model

data class RoomInfo(
    // 内部房间ID
    var roomId: Long? = null,
    // 涂鸦房间ID
    var tyRoomId: Long? = null,
    // 家庭ID
    var homeId: Long? = null,
    // 房间名称
    var name: String? = null
)
