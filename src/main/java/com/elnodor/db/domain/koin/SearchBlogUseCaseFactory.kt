/*
 * Yields a new SearchBlogUseCase whenever Koin resolves it, constructed with the BlogRepository
 * the resolving scope provides.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.BlogRepository
import com.elnodor.db.domain.usecase.blogs.SearchBlogUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [SearchBlogUseCase] that injects the registered [BlogRepository] from the module.
 */
internal object SearchBlogUseCaseFactory : Function2<Scope, DefinitionParameters, SearchBlogUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): SearchBlogUseCase {
        // The BlogRepository is looked up by class with no qualifier or parameters; if no matching
        // definition exists, Koin throws before construction.
        val blogRepository = scope.get<BlogRepository>(clazz = BlogRepository::class, qualifier = null, parameters = null)
        return SearchBlogUseCase(blogRepository)
    }
}
