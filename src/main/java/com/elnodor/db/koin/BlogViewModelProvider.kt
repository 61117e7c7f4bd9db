/*
 * Koin definition function that wires a BlogViewModel from eight scope lookups: five blog use
 * cases plus SessionManager, TokenMapper and BlogPostMapper.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.blogs.DeleteBlogPostUseCase
import com.elnodor.db.domain.usecase.blogs.FiltrationUseCase
import com.elnodor.db.domain.usecase.blogs.IsAuthorBlogPostUseCase
import com.elnodor.db.domain.usecase.blogs.SearchBlogUseCase
import com.elnodor.db.domain.usecase.blogs.UpdateBlogPostUseCase
import com.elnodor.db.features.main.blog.viewmodel.BlogViewModel
import com.elnodor.db.mapper.BlogPostMapper
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BlogViewModelProvider : (Scope, DefinitionParameters) -> BlogViewModel {
    /**
     * Arguments are passed by position, so their order must match the BlogViewModel constructor.
     * Each get uses a null qualifier and no parameters, which resolves the default definition of
     * that class.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        BlogViewModel(
            scope.get(SearchBlogUseCase::class, null, null),
            scope.get(IsAuthorBlogPostUseCase::class, null, null),
            scope.get(DeleteBlogPostUseCase::class, null, null),
            scope.get(UpdateBlogPostUseCase::class, null, null),
            scope.get(FiltrationUseCase::class, null, null),
            scope.get(SessionManager::class, null, null),
            scope.get(TokenMapper::class, null, null),
            scope.get(BlogPostMapper::class, null, null)
        )
}
