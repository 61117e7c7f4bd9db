/*
 * Supplies Koin with a DealerInfoEntityMapper that needs nothing from the scope or the parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.DealerInfoEntityMapper

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DealerInfoEntityMapperFactory : Function2<Scope, DefinitionParameters, DealerInfoEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): DealerInfoEntityMapper {
        // Constructs a new mapper on every call; whether Koin reuses it depends on how this
        // definition is registered.
        return DealerInfoEntityMapper()
    }
}
