/*
 * Builds a HomeRemoteDataSource for Koin by combining the home API service with the base entity
 * mapper, both resolved from the calling scope.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.HomeRemoteDataSource
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.service.HomeAPIService
import com.elnodor.db.remote.source.HomeRemoteDataSourceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeRemoteDataSourceFactory : Function2<Scope, DefinitionParameters, HomeRemoteDataSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): HomeRemoteDataSource {
        // Resolves BaseEntityMapper the same unqualified way as the account, advice, device and
        // room factories.
        return HomeRemoteDataSourceImpl(
            scope.get(HomeAPIService::class, null, null),
            scope.get(BaseEntityMapper::class, null, null)
        )
    }
}
