/*
 * Sends an updated User for the token's account to the repository and returns the resulting state
 * flow on the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.account

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.model.User
import com.elnodor.db.domain.repository.AccountRepository
import com.elnodor.db.domain.viewstate.AccountViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class UpdateAccountUseCase (
    private val repository: AccountRepository
){
    operator fun invoke(
        token: Token,
        user: User
    ): Flow<DataState<AccountViewState>> {
        // The user object is passed whole, so which of its fields get applied is decided by the
        // repository.
        return repository.updateAccountProperties(
            token,
            user
        ).flowOn(Dispatchers.IO)
    }
}
