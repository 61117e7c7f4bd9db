/*
 * Builds an AccountViewModel for Koin by taking each of its eight collaborators from the calling
 * scope: the shared session, five account use cases and two mappers. mainModule registers this
 * object as a viewModel definition, so Koin calls invoke whenever it must create this view model,
 * and no construction parameters are read.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.account.ChangePasswordUseCase
import com.elnodor.db.domain.usecase.account.DeleteAccountUseCase
import com.elnodor.db.domain.usecase.account.GetAccountCache
import com.elnodor.db.domain.usecase.account.GetAccountUseCase
import com.elnodor.db.domain.usecase.account.UpdateAccountUseCase
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.mapper.TokenMapper
import com.elnodor.db.mapper.UserMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * As an object that is itself a function of scope and parameters, it can be passed straight to
 * Koin as a definition without a lambda.
 */
internal object AccountViewModelFactory : (Scope, DefinitionParameters) -> AccountViewModel {
    /**
     * SessionManager here is the same singleton the other view models get.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters) = AccountViewModel(
        sessionManager = scope.get<SessionManager>(),
        accountUseCase = scope.get<GetAccountUseCase>(),
        deleteAccountUseCase = scope.get<DeleteAccountUseCase>(),
        updateAccountUseCase = scope.get<UpdateAccountUseCase>(),
        changePasswordUseCase = scope.get<ChangePasswordUseCase>(),
        getAccountCache = scope.get<GetAccountCache>(),
        tokenMapper = scope.get<TokenMapper>(),
        userMapper = scope.get<UserMapper>()
    )
}
