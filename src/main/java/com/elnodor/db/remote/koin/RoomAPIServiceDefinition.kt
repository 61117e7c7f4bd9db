/*
 * Supplies a RoomAPIService to Koin by passing a dependency resolved from the current scope to
 * provideRoomAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.RoomAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * RoomAPIService 注入
 *
 */
internal object RoomAPIServiceDefinition : Function2<Scope, DefinitionParameters, RoomAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RoomAPIService {
        // Parameters go unused; scope.get() infers its type from provideRoomAPI's retrofit
        // argument.
        return provideRoomAPI(retrofit = scope.get())
    }
}
