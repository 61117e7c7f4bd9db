/*
 * Koin factory object producing a GetArticleDetailsUseCase wired to the ArticleRepository found in
 * the requesting scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.ArticleRepository
import com.elnodor.db.domain.usecase.article.GetArticleDetailsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetArticleDetailsFactory : Function2<Scope, DefinitionParameters, GetArticleDetailsUseCase> {
    /**
     * If the scope cannot resolve an ArticleRepository, scope.get throws and no use case is
     * created.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetArticleDetailsUseCase =
        GetArticleDetailsUseCase(
            repository = scope.get<ArticleRepository>()
        )
}
