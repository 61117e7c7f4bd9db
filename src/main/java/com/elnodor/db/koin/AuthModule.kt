/*
 * Declares a Koin module whose single definition builds the authentication view model from five
 * use cases that the container resolves when the view model is created.
 */
package com.elnodor.db.koin

import com.elnodor.db.domain.usecase.auth.CheckTokenUseCase
import com.elnodor.db.domain.usecase.auth.GetAuthToken
import com.elnodor.db.domain.usecase.auth.LoginUseCase
import com.elnodor.db.domain.usecase.auth.RegisterUseCase
import com.elnodor.db.domain.usecase.auth.ResetPasswordUseCase
import com.elnodor.db.features.auth.AuthViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin модуль для слоя аутентификации.
 *
 * Предоставляет [AuthViewModel].
 */
val authModule = module {
    // The viewModel definition ties each instance to the Android ViewModel lifecycle, so it
    // survives configuration changes instead of being rebuilt on every lookup.
    viewModel {
        // The arguments are positional, so their order must match the constructor; each get call
        // fails at creation time if that use case is not declared in a loaded module.
        AuthViewModel(
            get<LoginUseCase>(),
            get<RegisterUseCase>(),
            get<ResetPasswordUseCase>(),
            get<CheckTokenUseCase>(),
            get<GetAuthToken>(),
        )
    }
}
