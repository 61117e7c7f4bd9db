/*
 * Passes a password change request to the account repository and returns the repository's state
 * flow, with its upstream work moved onto the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.account

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.AccountRepository
import com.elnodor.db.domain.viewstate.AccountViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class ChangePasswordUseCase (
    private val repository: AccountRepository
){

    /**
     * All three password strings reach the repository unchanged and are not compared here, so
     * empty or differing new and confirm values are passed on as given.
     */
    operator fun invoke(
        token: Token,
        currentPassword: String,
        newPassword: String,
        confirmNewPassword: String
    ): Flow<DataState<AccountViewState>> {
        return repository.changePassword(
            token,
            currentPassword,
            newPassword,
            confirmNewPassword
        ).flowOn(Dispatchers.IO)
    }
}
