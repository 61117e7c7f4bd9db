/*
 * Hands Koin a ConfigListEntityMapper by building a new one on every invoke, ignoring scope and
 * parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.ConfigListEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ConfigListEntityMapperDefinition: Function2<Scope, DefinitionParameters, ConfigListEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ConfigListEntityMapper {
        return ConfigListEntityMapper()
    }
}
