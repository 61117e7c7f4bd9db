/*
 * Creates an UpdateAccountUseCase through Koin, passing it the AccountRepository resolved from the
 * active scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.AccountRepository
import com.elnodor.db.domain.usecase.account.UpdateAccountUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateAccountFactory : Function2<Scope, DefinitionParameters, UpdateAccountUseCase> {
    /**
     * Koin invokes this with the requesting scope; the parameters argument carries any values
     * passed at injection time.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateAccountUseCase = UpdateAccountUseCase(
        repository = scope.get<AccountRepository>()
    )
}
