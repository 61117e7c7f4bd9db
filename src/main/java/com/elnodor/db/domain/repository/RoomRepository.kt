/*
 * Declares create, update and delete for a room under a Token, each emitting DataState over
 * RoomViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.RoomInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.RoomViewState
import kotlinx.coroutines.flow.Flow

interface RoomRepository : BaseRepository {

    fun createRoom(
        token: Token,
        roomInfo: RoomInfo
    ): Flow<DataState<RoomViewState>>

    fun updateRoom(
        token: Token,
        roomInfo: RoomInfo
    ): Flow<DataState<RoomViewState>>

    /**
     * Deletion takes only tyRoomId, while create and update take a full RoomInfo.
     */
    fun deleteRoom(
        token: Token,
        tyRoomId: Long
    ): Flow<DataState<RoomViewState>>

}
