package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.Room

/**
 * Holds a Room; null until details load.
 */
data class GetRoomDetailsFields(
    var room: Room? = null
)
