/*
 * Koin definition function that returns a fresh DeviceMapper, leaving the scope and parameters
 * unused.
 */
package com.elnodor.db.koin

import com.elnodor.db.mapper.DeviceMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeviceMapperProvider : (Scope, DefinitionParameters) -> DeviceMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        DeviceMapper()
}
