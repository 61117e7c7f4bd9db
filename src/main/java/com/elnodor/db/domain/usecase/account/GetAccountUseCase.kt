/*
 * Fetches account properties for a token from the repository as a flow of account states, with
 * upstream work on the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.account

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.AccountRepository
import com.elnodor.db.domain.viewstate.AccountViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetAccountUseCase (
    private val repository: AccountRepository
){

    /**
     * Each call returns a new flow from the repository, and nothing here caches or shares results
     * between calls.
     */
    operator fun invoke(tokenEntity: Token): Flow<DataState<AccountViewState>> {
        return repository.getAccountProperties(tokenEntity)
            .flowOn(Dispatchers.IO)
    }

}
