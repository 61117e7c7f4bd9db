/*
 * Supplies an AuthAPIService to Koin by passing a dependency resolved from the current scope to
 * provideAuthAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.AuthAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * AuthAPIService 注入
 *
 */
internal object AuthAPIServiceDefinition : Function2<Scope, DefinitionParameters, AuthAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthAPIService {
        // Parameters go unused; scope.get() infers its type from provideAuthAPI's retrofit
        // argument.
        return provideAuthAPI(retrofit = scope.get())
    }
}
