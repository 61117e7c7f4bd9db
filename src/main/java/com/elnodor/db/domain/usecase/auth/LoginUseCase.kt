/*
 * Logs in with a phone, a password and an app value through the auth repository and returns auth
 * states as a flow.
 */
package com.elnodor.db.domain.usecase.auth

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.repository.AuthRepository
import com.elnodor.db.domain.viewstate.AuthViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class LoginUseCase (
    private val repository: AuthRepository
){

    /**
     * All three arguments reach the repository as given, and empty strings are not rejected here.
     */
    operator fun invoke(phone: String, password: String, app: Int): Flow<DataState<AuthViewState>> {
        return repository.login(phone, password, app).flowOn(Dispatchers.IO)
    }

}
