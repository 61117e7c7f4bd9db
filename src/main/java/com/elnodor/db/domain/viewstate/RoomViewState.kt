package com.elnodor.db.domain.viewstate

// keeps track of 1 view state instance for viewing roomDetails, 1 instance for creating
// a new room, 1 state for roomList abstraction to view
data class RoomViewState(
    var createRoomFields: CreateRoomFields? = null,
    var getRoomDetailsFields: GetRoomDetailsFields? = GetRoomDetailsFields(),
    var getRoomListFields: GetRoomListFields? = GetRoomListFields(),
)
