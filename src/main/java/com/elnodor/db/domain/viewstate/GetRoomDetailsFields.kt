package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.Room

/**
 * Holds a Room under the name home; null until details load.
 */
data class GetRoomDetailsFields(
    var home: Room? = null
)
