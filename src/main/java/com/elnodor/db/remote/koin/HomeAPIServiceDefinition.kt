/*
 * Supplies a HomeAPIService to Koin by passing a dependency resolved from the current scope to
 * provideHomeAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.HomeAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * HomeAPIService 注入
 *
 */
internal object HomeAPIServiceDefinition : Function2<Scope, DefinitionParameters, HomeAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeAPIService {
        // Parameters go unused; scope.get() infers its type from provideHomeAPI's retrofit
        // argument.
        return provideHomeAPI(retrofit = scope.get())
    }
}
