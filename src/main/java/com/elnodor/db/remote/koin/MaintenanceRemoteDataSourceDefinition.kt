/*
 * Koin definition that builds the MaintenanceRemoteDataSource from the maintenance API service and
 * four mappers for single items, lists, base responses and counts, all resolved from the calling
 * scope.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.MaintenanceRemoteDataSource
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.CountEntityMapper
import com.elnodor.db.remote.mapper.MaintenanceEntityMapper
import com.elnodor.db.remote.mapper.MaintenanceListEntityMapper
import com.elnodor.db.remote.service.MaintenanceAPIService
import com.elnodor.db.remote.source.MaintenanceRemoteDataSourceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The five arguments are positional: API service, item mapper, list mapper, base mapper, then
 * count mapper, in the constructor's order.
 */
val MaintenanceRemoteDataSourceDefinition: (Scope, DefinitionParameters) -> MaintenanceRemoteDataSource = { scope: Scope, it: DefinitionParameters ->
    MaintenanceRemoteDataSourceImpl(
        scope.get<MaintenanceAPIService>(),
scope.get<MaintenanceEntityMapper>(),
scope.get<MaintenanceListEntityMapper>(),
scope.get<BaseEntityMapper>(),
scope.get<CountEntityMapper>(),
    )
}
