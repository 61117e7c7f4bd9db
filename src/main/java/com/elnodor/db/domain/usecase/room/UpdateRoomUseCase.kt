/*
 * Exposes the repository's room update as a callable use case whose flow runs upstream on the IO
 * dispatcher.
 */
package com.elnodor.db.domain.usecase.room

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.RoomInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.RoomRepository
import com.elnodor.db.domain.viewstate.RoomViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class UpdateRoomUseCase
constructor(
    private val repository: RoomRepository
) {
    // This mirrors CreateRoomUseCase: only the repository method receiving the RoomInfo differs,
    // and both emit RoomViewState results.
    operator fun invoke(token: Token, roomInfo: RoomInfo): Flow<DataState<RoomViewState>> = repository.updateRoom(
        token,
        roomInfo
    ).flowOn(Dispatchers.IO)
}
