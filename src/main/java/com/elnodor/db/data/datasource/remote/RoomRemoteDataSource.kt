/*
 * Declares suspend create, update and delete calls for a room, each returning a BaseEntity.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.RoomInfoEntity

interface RoomRemoteDataSource {
    suspend fun createRoom(
        authorization: String,
        room: RoomInfoEntity
    ): BaseEntity

    suspend fun updateRoom(
        authorization: String,
        room: RoomInfoEntity
    ): BaseEntity

    /**
     * Deletion takes only tyRoomId, not the RoomInfoEntity that create and update send.
     */
    suspend fun deleteRoom(
        authorization: String,
        tyRoomId: Long
    ): BaseEntity
}
