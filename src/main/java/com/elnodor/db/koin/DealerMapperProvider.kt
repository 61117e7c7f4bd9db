/*
 * Koin definition function that returns a fresh DealerMapper, leaving the scope and parameters
 * unused.
 */
package com.elnodor.db.koin

import com.elnodor.db.mapper.DealerMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DealerMapperProvider : (Scope, DefinitionParameters) -> DealerMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        DealerMapper()
}
