/*
 * Koin definition object that builds a CheckTokenUseCase backed by the AuthRepository resolved
 * from the calling scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.AuthRepository
import com.elnodor.db.domain.usecase.auth.CheckTokenUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CheckTokenFactory : Function2<Scope, DefinitionParameters, CheckTokenUseCase> {
    /**
     * Each invocation constructs a new instance, and scope.get throws if no AuthRepository can be
     * resolved.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CheckTokenUseCase =
        CheckTokenUseCase(
            repository = scope.get<AuthRepository>()
        )
}
