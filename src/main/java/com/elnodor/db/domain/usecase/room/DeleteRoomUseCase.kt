/*
 * Exposes the repository's room deletion by tyRoomId as a callable use case, running the
 * repository flow on the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.room

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.RoomRepository
import com.elnodor.db.domain.viewstate.RoomViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class DeleteRoomUseCase
constructor(
    private val repository: RoomRepository
) {
    // The id is non-null and forwarded unchanged. The outcome reaches the caller only through the
    // returned DataState flow.
    operator fun invoke(token: Token, tyRoomId: Long): Flow<DataState<RoomViewState>> = repository.deleteRoom(
        token,
        tyRoomId
    ).flowOn(Dispatchers.IO)
}
