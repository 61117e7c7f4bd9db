/*
 * Sets a new password for a phone number through the auth repository and returns the outcome as a
 * flow of auth states.
 */
package com.elnodor.db.domain.usecase.auth

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.repository.AuthRepository
import com.elnodor.db.domain.viewstate.AuthViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class ResetPasswordUseCase (
    private val repository: AuthRepository
){

    /**
     * The arguments reach the repository unchanged, and the repository flow's work runs on the IO
     * dispatcher.
     */
    operator fun invoke(phoneNumber: String, password: String, app: Int): Flow<DataState<AuthViewState>>{
        return repository.resetPassword(phoneNumber, password, app).flowOn(Dispatchers.IO)
    }

}
