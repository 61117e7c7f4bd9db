/*
 * Supplies a ConfigAPIService to Koin by passing a dependency resolved from the current scope to
 * provideConfigAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.ConfigAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * ConfigAPIService 注入
 *
 */
internal object ConfigAPIServiceDefinition : Function2<Scope, DefinitionParameters, ConfigAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ConfigAPIService {
        // Parameters go unused; scope.get() infers its type from the retrofit argument of
        // provideConfigAPI.
        return provideConfigAPI(retrofit = scope.get())
    }
}
