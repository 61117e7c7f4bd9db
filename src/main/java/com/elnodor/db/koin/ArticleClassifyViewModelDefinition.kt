/*
 * Supplies Koin with an ArticleClassifyViewModel built from a GetArticleClassifyListUseCase, the
 * SessionManager and a TokenMapper, all resolved from the scope passed to invoke.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.article.GetArticleClassifyListUseCase
import com.elnodor.db.features.main.me.viewmodel.ArticleClassifyViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ArticleClassifyViewModelDefinition : Function2<Scope, DefinitionParameters, ArticleClassifyViewModel> {
    /**
     * Arguments are positional, so their order must follow the view model constructor, and a class
     * with no registration makes get throw.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ArticleClassifyViewModel(
            scope.get(GetArticleClassifyListUseCase::class, null, null),
            scope.get(SessionManager::class, null, null),
            scope.get(TokenMapper::class, null, null)
        )
}
