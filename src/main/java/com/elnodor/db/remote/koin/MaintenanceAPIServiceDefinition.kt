/*
 * Supplies a MaintenanceAPIService to Koin by passing a dependency resolved from the current scope
 * to provideMaintenanceAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.MaintenanceAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * MaintenanceAPIService 注入
 *
 */
internal object MaintenanceAPIServiceDefinition : Function2<Scope, DefinitionParameters, MaintenanceAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MaintenanceAPIService {
        // Parameters go unused; scope.get() infers its type from provideMaintenanceAPI's retrofit
        // argument and fails without a matching definition.
        return provideMaintenanceAPI(retrofit = scope.get())
    }
}
