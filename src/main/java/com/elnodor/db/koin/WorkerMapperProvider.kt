/*
 * Koin definition function that returns a fresh WorkerMapper, leaving the scope and parameters
 * unused.
 */
package com.elnodor.db.koin

import com.elnodor.db.mapper.WorkerMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WorkerMapperProvider : (Scope, DefinitionParameters) -> WorkerMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        WorkerMapper()
}
