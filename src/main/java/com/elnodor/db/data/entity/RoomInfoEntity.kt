/*
 * Holds a room's name plus three nullable Long ids: roomId, tyRoomId and homeId.
 */
package com.elnodor.db.data.entity

data class RoomInfoEntity(
    var roomId: Long? = null,
    var tyRoomId: Long? = null,
    var homeId: Long? = null,
    var name: String? = null
)
