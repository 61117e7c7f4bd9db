/*
 * Supplies a DeviceAPIService to Koin by passing a dependency resolved from the current scope to
 * provideDeviceAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.DeviceAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * DeviceAPIService 注入
 *
 */
internal object DeviceAPIServiceDefinition : Function2<Scope, DefinitionParameters, DeviceAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeviceAPIService {
        // Parameters go unused; scope.get() infers its type from the retrofit argument of
        // provideDeviceAPI.
        return provideDeviceAPI(retrofit = scope.get())
    }
}
