/*
 * Produces a new RegisterUseCase per Koin resolution, backed by the AuthRepository from the
 * calling scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.AuthRepository
import com.elnodor.db.domain.usecase.auth.RegisterUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [RegisterUseCase] that injects the registered [AuthRepository] from the module.
 */
internal object RegisterUseCaseFactory : Function2<Scope, DefinitionParameters, RegisterUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): RegisterUseCase {
        val authRepository = scope.get<AuthRepository>(clazz = AuthRepository::class, qualifier = null, parameters = null)
        // This object keeps no state, so one instance serves every resolution, and each call gives
        // the resolved repository to a freshly built use case.
        return RegisterUseCase(authRepository)
    }
}
