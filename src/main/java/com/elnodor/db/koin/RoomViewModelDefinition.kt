/*
 * Wires a RoomViewModel for Koin. It fetches CreateRoomUseCase, UpdateRoomUseCase,
 * DeleteRoomUseCase, SessionManager and TokenMapper from the scope and passes them to the
 * constructor in that order.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.room.CreateRoomUseCase
import com.elnodor.db.domain.usecase.room.DeleteRoomUseCase
import com.elnodor.db.domain.usecase.room.UpdateRoomUseCase
import com.elnodor.db.features.main.me.viewmodel.RoomViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RoomViewModelDefinition : Function2<Scope, DefinitionParameters, RoomViewModel> {
    /**
     * Whether these dependencies are shared or fresh on each call depends on how each one is
     * registered, not on this code.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        RoomViewModel(
            scope.get(CreateRoomUseCase::class, null, null),
            scope.get(UpdateRoomUseCase::class, null, null),
            scope.get(DeleteRoomUseCase::class, null, null),
            scope.get(SessionManager::class, null, null),
            scope.get(TokenMapper::class, null, null)
        )
}
