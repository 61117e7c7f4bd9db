/*
 * Hands Koin a DictListEntityMapper by building a new one on every invoke, ignoring scope and
 * parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.DictListEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class DictListEntityMapperDefinition: Function2<Scope, DefinitionParameters, DictListEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): DictListEntityMapper {
        return DictListEntityMapper()
    }
}
