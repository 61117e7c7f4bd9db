/*
 * Hands Koin a WorkerListEntityMapper by building a new one on every invoke, ignoring scope and
 * parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.WorkerListEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class WorkerListEntityMapperDefinition: Function2<Scope, DefinitionParameters, WorkerListEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): WorkerListEntityMapper {
        return WorkerListEntityMapper()
    }
}
