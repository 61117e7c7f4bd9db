/*
 * Koin definition function that creates a new MaintenanceMapper on each call, without reading the
 * scope or parameters.
 */
package com.elnodor.db.koin

import com.elnodor.db.mapper.MaintenanceMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaintenanceMapperProvider : (Scope, DefinitionParameters) -> MaintenanceMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        MaintenanceMapper()
}
