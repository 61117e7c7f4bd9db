/*
 * Supplies an AccountAPIService to Koin by passing a dependency resolved from the current scope to
 * provideAccountAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.AccountAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * AccountAPIService 注入
 *
 */
internal object AccountAPIServiceDefinition : Function2<Scope, DefinitionParameters, AccountAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AccountAPIService {
        // Parameters go unused; scope.get() infers its type from provideAccountAPI's retrofit
        // argument.
        return provideAccountAPI(retrofit = scope.get())
    }
}
