/*
 * Builds a DeviceRemoteDataSource for Koin by resolving the device API service and three mappers
 * (base, single-device and device-list) from the scope, then passing them by position to the
 * implementation.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.DeviceRemoteDataSource
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.DeviceEntityMapper
import com.elnodor.db.remote.mapper.DeviceListEntityMapper
import com.elnodor.db.remote.service.DeviceAPIService
import com.elnodor.db.remote.source.DeviceRemoteDataSourceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeviceRemoteDataSourceFactory : Function2<Scope, DefinitionParameters, DeviceRemoteDataSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): DeviceRemoteDataSource {
        // Arguments are resolved left to right with no qualifier, so a missing binding for any of
        // the four types throws before the implementation is built.
        return DeviceRemoteDataSourceImpl(
            scope.get(DeviceAPIService::class, null, null),
            scope.get(BaseEntityMapper::class, null, null),
            scope.get(DeviceEntityMapper::class, null, null),
            scope.get(DeviceListEntityMapper::class, null, null)
        )
    }
}
