/*
 * Supplies an OrderAPIService to Koin by passing a dependency resolved from the current scope to
 * provideOrderAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.OrderAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * OrderAPIService 注入
 *
 */
internal object OrderAPIServiceDefinition : Function2<Scope, DefinitionParameters, OrderAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OrderAPIService {
        // Parameters go unused; scope.get() infers its type from the retrofit argument of
        // provideOrderAPI.
        return provideOrderAPI(retrofit = scope.get())
    }
}
