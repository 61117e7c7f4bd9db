/*
 * Produces a new CreateBlogUseCase per resolution, backed by whatever CreateBlogRepository the
 * resolving scope provides.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.CreateBlogRepository
import com.elnodor.db.domain.usecase.blogs.CreateBlogUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [CreateBlogUseCase] that injects the registered [CreateBlogRepository] from the module.
 */
internal object CreateBlogUseCaseFactory : Function2<Scope, DefinitionParameters, CreateBlogUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): CreateBlogUseCase {
        // This asks for CreateBlogRepository rather than BlogRepository, so that distinct type
        // must have its own unqualified definition or the lookup throws.
        val createBlogRepository = scope.get<CreateBlogRepository>(clazz = CreateBlogRepository::class, qualifier = null, parameters = null)
        return CreateBlogUseCase(createBlogRepository)
    }
}
