/*
 * Supplies an AdviceAPIService to Koin by passing a dependency resolved from the current scope to
 * provideAdviceAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.AdviceAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * AdviceAPIService 注入
 *
 */
internal object AdviceAPIServiceDefinition : Function2<Scope, DefinitionParameters, AdviceAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AdviceAPIService {
        // Parameters go unused; scope.get() infers its type from the retrofit argument of
        // provideAdviceAPI.
        return provideAdviceAPI(retrofit = scope.get())
    }
}
