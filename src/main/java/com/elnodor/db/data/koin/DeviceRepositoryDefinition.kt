/*
 * Koin definition function that builds a DeviceRepositoryImpl from a device remote data source
 * plus two mappers, DeviceMapper and DeviceListMapper, all resolved from the scope.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.DeviceRemoteDataSource
import com.elnodor.db.data.mapper.DeviceListMapper
import com.elnodor.db.data.mapper.DeviceMapper
import com.elnodor.db.data.repository.DeviceRepositoryImpl
import com.elnodor.db.domain.repository.DeviceRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeviceRepositoryDefinition : Lambda<DeviceRepository>(2), Function2<Scope, DefinitionParameters, DeviceRepository> {
    override fun invoke(scope: Scope, it: DefinitionParameters): DeviceRepository {
        // DeviceMapper precedes DeviceListMapper to match the constructor's parameter order; the
        // definition parameters are not read.
        return DeviceRepositoryImpl(
            scope.get<DeviceRemoteDataSource>(),
            scope.get<DeviceMapper>(),
            scope.get<DeviceListMapper>()
        )
    }
}
