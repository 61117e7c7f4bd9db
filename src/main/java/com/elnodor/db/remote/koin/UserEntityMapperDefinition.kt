/*
 * Gives Koin a UserEntityMapper built with no arguments, so this definition needs nothing else
 * registered.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.UserEntityMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * UserEntityMapper 注入
 *
 */
internal object UserEntityMapperDefinition : Function2<Scope, DefinitionParameters, UserEntityMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserEntityMapper {
        // Neither the scope nor the parameters are read; each invoke constructs a fresh mapper.
        return UserEntityMapper()
    }
}
