/*
 * Asks the auth repository to send a verification code to a phone number and reports the outcome
 * as auth states on a flow.
 */
package com.elnodor.db.domain.usecase.auth

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.repository.AuthRepository
import com.elnodor.db.domain.viewstate.AuthViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class SendVerifyCode (
    private val repository: AuthRepository
){

    /**
     * phone is forwarded without any format or emptiness check.
     */
    operator fun invoke(phone: String): Flow<DataState<AuthViewState>>{
        return repository.sendVerifyCode(phone).flowOn(Dispatchers.IO)
    }

}
