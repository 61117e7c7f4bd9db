/*
 * Registers a new account from a country code, phone, password, app value and nickname through the
 * auth repository, returning auth states as a flow.
 */
package com.elnodor.db.domain.usecase.auth

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.repository.AuthRepository
import com.elnodor.db.domain.viewstate.AuthViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class RegisterUseCase (
    private val repository: AuthRepository
){

    operator fun invoke(
        countryCode: String,
        phoneNumber: String,
        password: String,
        app: Int,
        nickName: String
    ): Flow<DataState<AuthViewState>> {
        // The repository receives countryCode, phoneNumber, password, app and nickName by
        // position, so the compiler would not catch two swapped strings here.
        return repository.register(
            countryCode,
            phoneNumber,password,app,nickName
        ).flowOn(Dispatchers.IO)
    }

}
