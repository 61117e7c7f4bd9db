/*
 * Hands Koin a WorkerEntityMapper by building a new one on every invoke, ignoring scope and
 * parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.WorkerEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class WorkerEntityMapperDefinition: Function2<Scope, DefinitionParameters, WorkerEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): WorkerEntityMapper {
        return WorkerEntityMapper()
    }
}
