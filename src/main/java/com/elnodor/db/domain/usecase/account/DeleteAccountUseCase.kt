/*
 * Requests deletion of the account identified by a token and exposes the repository's result as a
 * flow of account states.
 */
package com.elnodor.db.domain.usecase.account

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.AccountRepository
import com.elnodor.db.domain.viewstate.AccountViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class DeleteAccountUseCase (
    private val repository: AccountRepository
){

    operator fun invoke(token: Token): Flow<DataState<AccountViewState>> {
        // flowOn runs the repository flow's upstream work on the IO dispatcher, while the
        // collector keeps its own context.
        return repository.deleteAccount(token)
            .flowOn(Dispatchers.IO)
    }

}
