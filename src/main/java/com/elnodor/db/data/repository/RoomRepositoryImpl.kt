/*
 * Sends create, update and delete room requests to a remote data source and turns each reply into
 * a stream of DataState values. Each method wraps one call in an anonymous NetworkBoundResource on
 * the IO dispatcher and re-emits its result flow, so nothing runs until the returned flow is
 * collected. The token goes out as a header value prefixed with "Token ". A reply counts as
 * success only when its code field is 200; any other code becomes a dialog error carrying the
 * reply's message.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.RoomRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.data.mapper.RoomMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Room
import com.elnodor.db.domain.model.RoomInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.RoomRepository
import com.elnodor.db.domain.viewstate.RoomViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class RoomRepositoryImpl(
  private val roomRemoteDataSource: RoomRemoteDataSource,
  private val baseMapper: BaseMapper,
  private val roomMapper: RoomMapper
) : RoomRepository {
  override fun createRoom(token: Token, roomInfo: RoomInfo): Flow<DataState<RoomViewState>> = flow {
    emitAll(
        object : NetworkBoundResource<BaseEntity, BaseEntity, RoomViewState>(Dispatchers.IO, apiCall = {
          roomMapper.mapToEntity(Room(roomInfo)).data?.let {
            roomRemoteDataSource.createRoom("Token ${token.token}", it)
          }
        }) {
          override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<RoomViewState> {
            // The body's own code decides the outcome: code 200 gives an empty RoomViewState,
            // while code 404, for example, gives buildDialogError with response.msg.
            return when (response.code) {
              200 -> DataState.SUCCESS(RoomViewState())
              else -> buildDialogError(response.msg)
            }
          }
        }.result
    )
  }

  override fun updateRoom(token: Token, roomInfo: RoomInfo): Flow<DataState<RoomViewState>> = flow {
    emitAll(
        object : NetworkBoundResource<BaseEntity, BaseEntity, RoomViewState>(Dispatchers.IO, apiCall = {
          roomMapper.mapToEntity(Room(roomInfo)).data?.let {
            roomRemoteDataSource.updateRoom("Token ${token.token}", it)
          }
        }) {
          override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<RoomViewState> {
            return when (response.code) {
              200 -> DataState.SUCCESS(RoomViewState())
              else -> buildDialogError(response.msg)
            }
          }
        }.result
    )
  }

  override fun deleteRoom(token: Token, tyRoomId: Long): Flow<DataState<RoomViewState>> = flow {
    emitAll(
        object : NetworkBoundResource<BaseEntity, BaseEntity, RoomViewState>(Dispatchers.IO, apiCall = {
          roomRemoteDataSource.deleteRoom("Token ${token.token}", tyRoomId)
        }) {
          override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<RoomViewState> {
            return when (response.code) {
              200 -> DataState.SUCCESS(RoomViewState())
              else -> buildDialogError(response.msg)
            }
          }
        }.result
    )
  }
}
