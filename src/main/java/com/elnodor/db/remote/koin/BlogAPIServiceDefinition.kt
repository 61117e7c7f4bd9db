/*
 * Koin definition producing the BlogAPIService by resolving Retrofit from the scope and passing it
 * to provideBlogAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.BlogAPIService
import com.elnodor.db.remote.service.provideBlogAPI
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

val BlogAPIServiceDefinition: (Scope, DefinitionParameters) -> BlogAPIService = { scope: Scope, it: DefinitionParameters ->
    provideBlogAPI(
        scope.get<Retrofit>())
}
