/*
 * Koin definition function that builds a CreateBlogViewModel from CreateBlogUseCase,
 * SessionManager and TokenMapper, each resolved in the given scope.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.blogs.CreateBlogUseCase
import com.elnodor.db.features.main.create_blog.CreateBlogViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateBlogViewModelProvider : (Scope, DefinitionParameters) -> CreateBlogViewModel {
    /**
     * The incoming params are ignored, and every dependency comes from the default, unqualified
     * definition of its class.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        CreateBlogViewModel(
            scope.get(CreateBlogUseCase::class, null, null),
            scope.get(SessionManager::class, null, null),
            scope.get(TokenMapper::class, null, null),
        )
}
