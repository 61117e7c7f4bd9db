/*
 * Maps each authentication event to one use case's flow and relays that flow's emissions as this
 * view model's data states. For each event, handleEventState builds a cold flow. When that flow is
 * collected, it picks the use case by event type and forwards every DataState the use case emits.
 * Login, register and reset-password calls all pass app = 0. initNewViewState supplies a default
 * AuthViewState.
 */
package com.elnodor.db.features.auth

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.usecase.auth.CheckTokenUseCase
import com.elnodor.db.domain.usecase.auth.GetAuthToken
import com.elnodor.db.domain.usecase.auth.LoginUseCase
import com.elnodor.db.domain.usecase.auth.RegisterUseCase
import com.elnodor.db.domain.usecase.auth.ResetPasswordUseCase
import com.elnodor.db.domain.viewstate.AuthViewState
import com.elnodor.db.events.AuthEventState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

@FlowPreview
@ExperimentalCoroutinesApi
class AuthViewModel
constructor(
    private val loginUseCase: LoginUseCase,
    private val registerUseCase: RegisterUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val checkTokenUseCase: CheckTokenUseCase,
    private val getAuthToken: GetAuthToken
)
    : BaseViewModel<AuthEventState, AuthViewState>() {


    override fun handleEventState(eventState: AuthEventState): Flow<DataState<AuthViewState>> {
        // The flow builder is cold: no use case runs until the returned flow is collected, and
        // each new collection invokes the chosen use case again.
        return flow {
            // An event type that no branch matches falls to else, so the returned flow completes
            // without emitting anything.
            when (eventState) {
                is AuthEventState.LoginEvent -> {
                    // emitAll collects the use case's flow inside this builder, so the outer flow
                    // ends only when that inner flow ends.
                    emitAll(
                        loginUseCase.invoke(
                            phone = eventState.phone,
                            password = eventState.password,
                            app = 0
                        )
                    )
                }
                is AuthEventState.RegisterEvent -> {
                    emitAll(
                        registerUseCase.invoke(
                            countryCode = eventState.countryCode,
                            phoneNumber = eventState.phoneNumber,
                            password = eventState.password,
                            app = 0,
                            nickName = eventState.nickName
                        )
                    )
                }
                is AuthEventState.ResetPasswordEvent -> {
                    emitAll(
                        resetPasswordUseCase.invoke(
                            phoneNumber = eventState.phoneNumber,
                            password = eventState.password,
                            app = 0
                        )
                    )
                }
                is AuthEventState.CheckTokenEvent -> {
                    // The token check takes no data from the event.
                    emitAll(checkTokenUseCase.invoke())
                }
                is AuthEventState.GetAuthTokenEvent -> {
                    // Only the event's pk value is passed on.
                    emitAll(getAuthToken.invoke(eventState.pk))
                }
                else -> {

                }
            }
        }
    }

    // Each call returns a new, default-constructed AuthViewState.
    override fun initNewViewState(): AuthViewState {
        return AuthViewState()
    }
}
