/*
 * Builds an AccountRemoteDataSource for Koin by resolving the account API service and the user and
 * base entity mappers from the given scope, then passing them to the implementation.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.AccountRemoteDataSource
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.UserEntityMapper
import com.elnodor.db.remote.service.AccountAPIService
import com.elnodor.db.remote.source.AccountRemoteDataSourceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccountRemoteDataSourceFactory : Function2<Scope, DefinitionParameters, AccountRemoteDataSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AccountRemoteDataSource {
        // Each lookup has no qualifier and no parameters, so it takes the default binding for that
        // type; the order must match the constructor.
        return AccountRemoteDataSourceImpl(
            scope.get(AccountAPIService::class, null, null),
            scope.get(UserEntityMapper::class, null, null),
            scope.get(BaseEntityMapper::class, null, null)
        )
    }
}
