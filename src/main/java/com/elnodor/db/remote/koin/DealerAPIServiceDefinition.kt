/*
 * Supplies a DealerAPIService to Koin by passing a dependency resolved from the current scope to
 * provideDealerAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.DealerAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * DealerAPIService 注入
 *
 */
internal object DealerAPIServiceDefinition : Function2<Scope, DefinitionParameters, DealerAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DealerAPIService {
        // Parameters go unused; scope.get() infers its type from the retrofit argument of
        // provideDealerAPI.
        return provideDealerAPI(retrofit = scope.get())
    }
}
