/*
 * Exposes the repository's room creation as a callable use case whose flow work runs on the IO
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

class CreateRoomUseCase
constructor(
    private val repository: RoomRepository
) {
    // Calling invoke builds the flow from the repository. flowOn moves that flow's upstream work
    // to IO only once the flow is collected.
    operator fun invoke(token: Token, roomInfo: RoomInfo): Flow<DataState<RoomViewState>> = repository.createRoom(
        token,
        roomInfo
    ).flowOn(Dispatchers.IO)
}
