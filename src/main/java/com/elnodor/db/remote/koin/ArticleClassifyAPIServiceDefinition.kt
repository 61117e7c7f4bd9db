/*
 * Supplies an ArticleClassifyAPIService to Koin by passing a dependency resolved from the current
 * scope to provideArticleClassifyAPI.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.ArticleClassifyAPIService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * ArticleClassifyAPIService 注入
 *
 */
internal object ArticleClassifyAPIServiceDefinition : Function2<Scope, DefinitionParameters, ArticleClassifyAPIService> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ArticleClassifyAPIService {
        // Definition parameters are ignored; scope.get() takes its type from
        // provideArticleClassifyAPI's retrofit argument and fails without a matching definition.
        return provideArticleClassifyAPI(retrofit = scope.get())
    }
}
