/*
 * Defines a sealed set of room actions: a data-less initial case plus create, update and delete.
 * Being sealed, they can be matched exhaustively without an else branch.
 */
package com.elnodor.db.events

// 房间动作封装
sealed class RoomEventState {

    object InitRoomEvent : RoomEventState()

    // 创建房间事件
    data class CreateRoomEvent(
        var tyRoomId: Long? = null,
        var homeId: Long? = null,
        var name: String? = null
    ) : RoomEventState()

    // 修改房间事件
    data class UpdateRoomEvent(
        var tyRoomId: Long? = null,
        var name: String? = null
    ) : RoomEventState()

    // 删除房间事件
    data class DeleteRoomEvent(var tyRoomId: Long) : RoomEventState()

}
