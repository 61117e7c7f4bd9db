package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.RoomList

/**
 * The room list is held as homeList; null until a list arrives.
 */
data class GetRoomListFields(
    var homeList: RoomList? = null
)
