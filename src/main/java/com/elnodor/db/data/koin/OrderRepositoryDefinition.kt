/*
 * Koin definition function that builds an OrderRepositoryImpl from an order remote data source, a
 * BaseMapper and an OrderListMapper, all resolved from the given scope.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.OrderRemoteDataSource
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.data.mapper.OrderListMapper
import com.elnodor.db.data.repository.OrderRepositoryImpl
import com.elnodor.db.domain.repository.OrderRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderRepositoryDefinition : Lambda<OrderRepository>(2), Function2<Scope, DefinitionParameters, OrderRepository> {
    override fun invoke(scope: Scope, it: DefinitionParameters): OrderRepository {
        // Arguments go positionally in the order remote source, BaseMapper, list mapper, and the
        // definition parameters are not consulted.
        return OrderRepositoryImpl(
            scope.get<OrderRemoteDataSource>(),
            scope.get<BaseMapper>(),
            scope.get<OrderListMapper>()
        )
    }
}
