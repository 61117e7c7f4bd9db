/*
 * Koin definition function that assembles an ArticleViewModel from four dependencies looked up in
 * the requesting scope, while the definition parameters go unused.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.article.GetArticleDetailsUseCase
import com.elnodor.db.domain.usecase.article.GetArticleListUseCase
import com.elnodor.db.features.main.me.viewmodel.ArticleViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ArticleViewModelProvider : (Scope, DefinitionParameters) -> ArticleViewModel {
    /**
     * Each lookup passes a null qualifier and null parameters, so only the default, unqualified
     * definition of each type is resolved.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        ArticleViewModel(
            scope.get(GetArticleDetailsUseCase::class, null, null),
            scope.get(GetArticleListUseCase::class, null, null),
            scope.get(SessionManager::class, null, null),
            scope.get(TokenMapper::class, null, null),
        )
}
