/*
 * Builds a GetArticleListUseCase for dependency injection, injecting the ArticleRepository
 * resolved through the given Koin scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.ArticleRepository
import com.elnodor.db.domain.usecase.article.GetArticleListUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetArticleListFactory : Function2<Scope, DefinitionParameters, GetArticleListUseCase> {
    /**
     * The named argument fixes which constructor parameter receives the resolved repository.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetArticleListUseCase = GetArticleListUseCase(
        repository = scope.get<ArticleRepository>()
    )
}
