/*
 * Koin definition function that returns a fresh UserMapper, leaving the scope and parameters
 * unused.
 */
package com.elnodor.db.koin

import com.elnodor.db.mapper.UserMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserMapperProvider : (Scope, DefinitionParameters) -> UserMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        UserMapper()
}
