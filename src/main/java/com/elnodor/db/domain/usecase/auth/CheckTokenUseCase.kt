/*
 * Asks the auth repository to check for a previously authenticated user and returns the answer as
 * a flow of auth states.
 */
package com.elnodor.db.domain.usecase.auth

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.repository.AuthRepository
import com.elnodor.db.domain.viewstate.AuthViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class CheckTokenUseCase (
    private val repository: AuthRepository
){

    /**
     * It takes no arguments, so the repository alone decides which stored user to check.
     */
    operator fun invoke(): Flow<DataState<AuthViewState>> {
        return repository.checkPreviousAuthUser().flowOn(Dispatchers.IO)
    }
}
