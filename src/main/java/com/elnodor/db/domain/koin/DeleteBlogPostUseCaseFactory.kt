/*
 * Creates a new DeleteBlogPostUseCase per Koin resolution, giving it the BlogRepository resolved
 * from the calling scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.BlogRepository
import com.elnodor.db.domain.usecase.blogs.DeleteBlogPostUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [DeleteBlogPostUseCase] that injects the registered [BlogRepository] from the module.
 */
internal object DeleteBlogPostUseCaseFactory : Function2<Scope, DefinitionParameters, DeleteBlogPostUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): DeleteBlogPostUseCase {
        // The lookup carries no qualifier, so it binds to the unqualified BlogRepository
        // definition; Koin throws if no such definition exists.
        val blogRepository = scope.get<BlogRepository>(clazz = BlogRepository::class, qualifier = null, parameters = null)
        return DeleteBlogPostUseCase(blogRepository)
    }
}
