/*
 * Supplies a WorkerAPIService to Koin by passing a dependency resolved from the current scope to
 * provideWorkerAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.WorkerAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * WorkerAPIService 注入
 *
 */
internal object WorkerAPIServiceDefinition : Function2<Scope, DefinitionParameters, WorkerAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkerAPIService {
        // Parameters go unused; scope.get() infers its type from the retrofit argument of
        // provideWorkerAPI.
        return provideWorkerAPI(retrofit = scope.get())
    }
}
