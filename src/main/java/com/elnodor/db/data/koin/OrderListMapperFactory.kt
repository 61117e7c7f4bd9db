/*
 * Provides Koin with an OrderListMapper that takes no constructor arguments.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.mapper.OrderListMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 下单列表映射器工厂
 */
internal object OrderListMapperFactory : Function2<Scope, DefinitionParameters, OrderListMapper> {
    /**
     * Returns a new mapper each time it is invoked, without touching the scope or the parameters.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): OrderListMapper = OrderListMapper()
}
