/*
 * Koin definition that obtains Retrofit from the scope and passes it to provideDictAPI to build
 * the DictAPIService.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.DictAPIService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

val DictAPIServiceDefinition: (Scope, DefinitionParameters) -> DictAPIService = { scope: Scope, it: DefinitionParameters ->
    provideDictAPI(
        scope.get<Retrofit>())
}
