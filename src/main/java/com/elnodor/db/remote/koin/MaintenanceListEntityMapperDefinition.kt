/*
 * Hands Koin a MaintenanceListEntityMapper by building a new one on every invoke, ignoring scope
 * and parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.MaintenanceListEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class MaintenanceListEntityMapperDefinition: Function2<Scope, DefinitionParameters, MaintenanceListEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MaintenanceListEntityMapper {
        return MaintenanceListEntityMapper()
    }
}
