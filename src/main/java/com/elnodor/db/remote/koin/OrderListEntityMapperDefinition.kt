/*
 * Hands Koin an OrderListEntityMapper by building a new one on every invoke, ignoring scope and
 * parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.OrderListEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class OrderListEntityMapperDefinition: Function2<Scope, DefinitionParameters, OrderListEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): OrderListEntityMapper {
        return OrderListEntityMapper()
    }
}
