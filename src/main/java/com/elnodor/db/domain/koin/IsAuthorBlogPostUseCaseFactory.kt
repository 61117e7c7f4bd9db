/*
 * Creates a new IsAuthorBlogPostUseCase each time Koin resolves it, passing in the BlogRepository
 * found in the resolving scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.BlogRepository
import com.elnodor.db.domain.usecase.blogs.IsAuthorBlogPostUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [IsAuthorBlogPostUseCase] that injects the registered [BlogRepository] from the module.
 */
internal object IsAuthorBlogPostUseCaseFactory : Function2<Scope, DefinitionParameters, IsAuthorBlogPostUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): IsAuthorBlogPostUseCase {
        // The lookup uses class alone with a null qualifier and no parameters, so a missing
        // BlogRepository definition makes Koin throw here.
        val blogRepository = scope.get<BlogRepository>(clazz = BlogRepository::class, qualifier = null, parameters = null)
        return IsAuthorBlogPostUseCase(blogRepository)
    }
}
