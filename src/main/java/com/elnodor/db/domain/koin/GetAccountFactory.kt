/*
 * Creates a GetAccountUseCase whose repository is the AccountRepository obtained from the Koin
 * scope at call time.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.AccountRepository
import com.elnodor.db.domain.usecase.account.GetAccountUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetAccountFactory : Function2<Scope, DefinitionParameters, GetAccountUseCase> {
    /**
     * The repository lookup happens inside invoke, so it is resolved only when the use case is
     * requested.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetAccountUseCase = GetAccountUseCase(
        repository = scope.get<AccountRepository>()
    )
}
