/*
 * Builds a RoomRemoteDataSource for Koin from the room API service and the base entity mapper,
 * both taken from the scope given to invoke.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.RoomRemoteDataSource
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.service.RoomAPIService
import com.elnodor.db.remote.source.RoomRemoteDataSourceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RoomRemoteDataSourceFactory : Function2<Scope, DefinitionParameters, RoomRemoteDataSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): RoomRemoteDataSource {
        // If either type has no default binding, the lookup throws and no data source is created.
        return RoomRemoteDataSourceImpl(
            scope.get(RoomAPIService::class, null, null),
            scope.get(BaseEntityMapper::class, null, null)
        )
    }
}
