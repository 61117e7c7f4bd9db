package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.RoomList

/**
 * The room list; null until a list arrives.
 */
data class GetRoomListFields(
    var roomList: RoomList? = null
)
