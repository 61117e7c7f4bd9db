/*
 * Builds an AdviceRemoteDataSource for Koin from the advice API service and the base entity
 * mapper, both resolved from the scope passed to invoke.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.AdviceRemoteDataSource
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.service.AdviceAPIService
import com.elnodor.db.remote.source.AdviceRemoteDataSourceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdviceRemoteDataSourceFactory : Function2<Scope, DefinitionParameters, AdviceRemoteDataSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AdviceRemoteDataSource {
        // If either type has no binding, the scope lookup throws and no data source is returned.
        return AdviceRemoteDataSourceImpl(
            scope.get(AdviceAPIService::class, null, null),
            scope.get(BaseEntityMapper::class, null, null)
        )
    }
}
