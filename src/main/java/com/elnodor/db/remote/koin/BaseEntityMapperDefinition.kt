/*
 * Hands Koin a BaseEntityMapper by building a new one on every invoke, ignoring scope and
 * parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.BaseEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class BaseEntityMapperDefinition: Function2<Scope, DefinitionParameters, BaseEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): BaseEntityMapper {
        return BaseEntityMapper()
    }
}
