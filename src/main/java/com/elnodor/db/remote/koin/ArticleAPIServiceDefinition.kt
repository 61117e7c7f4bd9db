/*
 * Koin definition that builds the ArticleAPIService by resolving Retrofit from the calling scope
 * and handing it to provideArticleAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.ArticleAPIService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

val ArticleAPIServiceDefinition: (Scope, DefinitionParameters) -> ArticleAPIService = { scope: Scope, it: DefinitionParameters ->
    provideArticleAPI(
        scope.get<Retrofit>())
}
