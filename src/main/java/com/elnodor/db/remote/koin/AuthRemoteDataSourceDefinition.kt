/*
 * Koin definition that assembles the AuthRemoteDataSource from the auth API service, the user
 * mapper and the base mapper, all resolved from the calling scope.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.AuthRemoteDataSource
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.UserEntityMapper
import com.elnodor.db.remote.service.AuthAPIService
import com.elnodor.db.remote.source.AuthRemoteDataSourceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The arguments are positional, so their order must follow the constructor of
 * AuthRemoteDataSourceImpl.
 */
val AuthRemoteDataSourceDefinition: (Scope, DefinitionParameters) -> AuthRemoteDataSource = { scope: Scope, it: DefinitionParameters ->
    AuthRemoteDataSourceImpl(
        scope.get<AuthAPIService>(),
scope.get<UserEntityMapper>(),
scope.get<BaseEntityMapper>(),
    )
}
