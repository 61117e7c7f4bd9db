/*
 * Hands Koin a UserMapper constructed without dependencies.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.mapper.UserMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 用户映射器工厂
 */
internal object UserMapperFactory : Function2<Scope, DefinitionParameters, UserMapper> {
    /**
     * Creates a new UserMapper on each call and ignores the scope and parameters.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): UserMapper = UserMapper()
}
