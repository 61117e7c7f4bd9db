/*
 * Builds a ConfigRemoteDataSource for Koin from the config API service and the config list mapper,
 * each resolved from the scope given to invoke.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.ConfigRemoteDataSource
import com.elnodor.db.remote.mapper.ConfigListEntityMapper
import com.elnodor.db.remote.service.ConfigAPIService
import com.elnodor.db.remote.source.ConfigRemoteDataSourceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConfigRemoteDataSourceFactory : Function2<Scope, DefinitionParameters, ConfigRemoteDataSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ConfigRemoteDataSource {
        // Both dependencies take the unqualified default binding for their type.
        return ConfigRemoteDataSourceImpl(
            scope.get(ConfigAPIService::class, null, null),
            scope.get(ConfigListEntityMapper::class, null, null)
        )
    }
}
