/*
 * Builds a fresh FiltrationUseCase whenever Koin resolves it, handing it the BlogRepository the
 * resolving scope provides.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.BlogRepository
import com.elnodor.db.domain.usecase.blogs.FiltrationUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [FiltrationUseCase] that injects the registered [BlogRepository] from the module.
 */
internal object FiltrationUseCaseFactory : Function2<Scope, DefinitionParameters, FiltrationUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): FiltrationUseCase {
        val blogRepository = scope.get<BlogRepository>(clazz = BlogRepository::class, qualifier = null, parameters = null)
        // Holding no fields, this object can be shared by every resolution; each call just passes
        // the resolved repository into a newly built use case.
        return FiltrationUseCase(blogRepository)
    }
}
