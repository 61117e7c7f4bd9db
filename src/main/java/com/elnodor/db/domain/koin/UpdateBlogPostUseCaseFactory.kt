/*
 * Returns a fresh UpdateBlogPostUseCase on each resolution, given the BlogRepository resolved from
 * the calling scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.BlogRepository
import com.elnodor.db.domain.usecase.blogs.UpdateBlogPostUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [UpdateBlogPostUseCase] that injects the registered [BlogRepository] from the module.
 */
internal object UpdateBlogPostUseCaseFactory : Function2<Scope, DefinitionParameters, UpdateBlogPostUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): UpdateBlogPostUseCase {
        // Only the unqualified BlogRepository binding can satisfy this lookup, and Koin throws if
        // that binding is absent.
        val blogRepository = scope.get<BlogRepository>(clazz = BlogRepository::class, qualifier = null, parameters = null)
        return UpdateBlogPostUseCase(blogRepository)
    }
}
