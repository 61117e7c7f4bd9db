/*
 * Builds a fresh LoginUseCase on every resolution, wiring in the AuthRepository the resolving
 * scope supplies.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.AuthRepository
import com.elnodor.db.domain.usecase.auth.LoginUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [LoginUseCase] that injects the registered [AuthRepository] from the module.
 */
internal object LoginUseCaseFactory : Function2<Scope, DefinitionParameters, LoginUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): LoginUseCase {
        // Resolved without a qualifier, so only the plain AuthRepository binding is used; Koin
        // throws if it is not registered.
        val authRepository = scope.get<AuthRepository>(clazz = AuthRepository::class, qualifier = null, parameters = null)
        return LoginUseCase(authRepository)
    }
}
