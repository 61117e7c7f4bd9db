/*
 * Creates a fresh ChangePasswordUseCase on every Koin resolution, passing it the AccountRepository
 * that the calling scope resolves.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.AccountRepository
import com.elnodor.db.domain.usecase.account.ChangePasswordUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [ChangePasswordUseCase] that injects the registered [AccountRepository] from the module.
 */
internal object ChangePasswordUseCaseFactory : Function2<Scope, DefinitionParameters, ChangePasswordUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): ChangePasswordUseCase {
        // No qualifier is given, so this resolves the plain AccountRepository binding; if that
        // binding is absent, Koin throws here and no use case is returned.
        val accountRepository = scope.get<AccountRepository>(clazz = AccountRepository::class, qualifier = null, parameters = null)
        return ChangePasswordUseCase(accountRepository)
    }
}
