/*
 * Implements the room remote data source by passing each call and its authorization string to the
 * room API service, then turning the service reply into a BaseEntity through the shared mapper. No
 * state is held between calls.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.RoomRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.RoomInfoEntity
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.service.RoomAPIService

class RoomRemoteDataSourceImpl constructor(private val roomAPIService: RoomAPIService,
                                           private val baseEntityMapper: BaseEntityMapper) :
    RoomRemoteDataSource {

    override suspend fun createRoom(
        authorization: String,
        room: RoomInfoEntity
    ): BaseEntity {
        return baseEntityMapper.mapFromRemote(roomAPIService.createRoom(authorization, room))
    }

    override suspend fun updateRoom(
        authorization: String,
        room: RoomInfoEntity
    ): BaseEntity {
        return baseEntityMapper.mapFromRemote(roomAPIService.updateRoom(authorization, room))
    }

    override suspend fun deleteRoom(authorization: String, tyRoomId: Long): BaseEntity {
        // Unlike create and update, which send the whole RoomInfoEntity, deletion sends only the
        // room id.
        return baseEntityMapper.mapFromRemote(roomAPIService.deleteRoom(authorization, tyRoomId))
    }
}
