/*
 * Koin definition that assembles the OrderRemoteDataSource from the order API service, the base
 * mapper and the order-list mapper, each resolved from the calling scope.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.OrderRemoteDataSource
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.OrderListEntityMapper
import com.elnodor.db.remote.service.OrderAPIService
import com.elnodor.db.remote.source.OrderRemoteDataSourceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The base mapper comes before the list mapper here, unlike the other data sources, so keep this
 * order aligned with the constructor.
 */
val OrderRemoteDataSourceDefinition: (Scope, DefinitionParameters) -> OrderRemoteDataSource = { scope: Scope, it: DefinitionParameters ->
    OrderRemoteDataSourceImpl(
        scope.get<OrderAPIService>(),
scope.get<BaseEntityMapper>(),
scope.get<OrderListEntityMapper>(),
    )
}
