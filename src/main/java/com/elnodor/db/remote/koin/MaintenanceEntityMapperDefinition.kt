/*
 * Hands Koin a MaintenanceEntityMapper by building a new one on every invoke, ignoring scope and
 * parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.MaintenanceEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class MaintenanceEntityMapperDefinition: Function2<Scope, DefinitionParameters, MaintenanceEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MaintenanceEntityMapper {
        return MaintenanceEntityMapper()
    }
}
