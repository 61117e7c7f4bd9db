/*
 * Hands Koin a CountEntityMapper by building a new one on every invoke, ignoring scope and
 * parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.CountEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class CountEntityMapperDefinition: Function2<Scope, DefinitionParameters, CountEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CountEntityMapper {
        return CountEntityMapper()
    }
}
