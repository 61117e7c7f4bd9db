/*
 * Builds a DeleteAccountUseCase for Koin by handing it the AccountRepository looked up in the
 * scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.AccountRepository
import com.elnodor.db.domain.usecase.account.DeleteAccountUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeleteAccountFactory : Function2<Scope, DefinitionParameters, DeleteAccountUseCase> {
    /**
     * Has Koin's definition shape (scope plus parameters), so the object itself can be registered
     * as the definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeleteAccountUseCase = DeleteAccountUseCase(
        repository = scope.get<AccountRepository>()
    )
}
