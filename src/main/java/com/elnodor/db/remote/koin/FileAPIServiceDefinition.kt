/*
 * Supplies a FileAPIService to Koin by passing a dependency resolved from the current scope to
 * provideFileAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.FileAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * FileAPIService 注入
 *
 */
internal object FileAPIServiceDefinition : Function2<Scope, DefinitionParameters, FileAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FileAPIService {
        // Parameters go unused; scope.get() infers its type from provideFileAPI's retrofit
        // argument.
        return provideFileAPI(retrofit = scope.get())
    }
}
