/*
 * Routes room create, update and delete events to their use cases. For each event it reads the
 * cached session token, converts it with the token mapper and re-emits every data state the chosen
 * use case produces. Each call to handleEventState builds a separate cold flow, so nothing runs
 * until that flow is collected. The class holds no state of its own beyond its injected
 * collaborators.
 */
package com.elnodor.db.features.main.me.viewmodel

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.RoomInfo
import com.elnodor.db.domain.usecase.room.CreateRoomUseCase
import com.elnodor.db.domain.usecase.room.DeleteRoomUseCase
import com.elnodor.db.domain.usecase.room.UpdateRoomUseCase
import com.elnodor.db.domain.viewstate.RoomViewState
import com.elnodor.db.events.RoomEventState
import com.elnodor.db.mapper.TokenMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * All three use cases get their token from the same sessionManager cache, so each room operation
 * needs a token to be present when its flow is collected.
 */
class RoomViewModel(
    private val createRoomUseCase: CreateRoomUseCase,
    private val updateRoomUseCase: UpdateRoomUseCase,
    private val deleteRoomUseCase: DeleteRoomUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper,
) : BaseViewModel<RoomEventState, RoomViewState>() {

    /**
     * The flow completes with no emissions when cachedTokenViewEntity.value is null or when the
     * event falls to the else branch. emitAll collects the use case's flow in order, so this flow
     * finishes only after that one does.
     */
    override fun handleEventState(eventState: RoomEventState): Flow<DataState<RoomViewState>> =
        flow {
            // Create passes id as null and sets all four fields. Update sends only tyRoomId and
            // name, so the other RoomInfo fields keep their defaults. Delete needs only tyRoomId.
            when (eventState) {
                is RoomEventState.CreateRoomEvent -> sessionManager.cachedTokenViewEntity.value?.let { authToken ->
                    emitAll(
                        createRoomUseCase.invoke(
                            token = tokenMapper.mapFromView(authToken),
                            roomInfo = RoomInfo(
                                roomId = null,
                                tyRoomId = eventState.tyRoomId,
                                homeId = eventState.homeId,
                                name = eventState.name
                            )
                        )
                    )
                }

                is RoomEventState.UpdateRoomEvent -> sessionManager.cachedTokenViewEntity.value?.let { authToken ->
                    emitAll(
                        updateRoomUseCase.invoke(
                            token = tokenMapper.mapFromView(authToken),
                            roomInfo = RoomInfo(
                                tyRoomId = eventState.tyRoomId,
                                name = eventState.name
                            )
                        )
                    )
                }

                is RoomEventState.DeleteRoomEvent -> sessionManager.cachedTokenViewEntity.value?.let { authToken ->
                    emitAll(
                        deleteRoomUseCase.invoke(
                            token = tokenMapper.mapFromView(authToken),
                            tyRoomId = eventState.tyRoomId
                        )
                    )
                }
                else -> {}
            }
        }

    /**
     * Returns a new default RoomViewState on each call.
     */
    override fun initNewViewState(): RoomViewState = RoomViewState()
}
