/*
 * Reads account data for a primary key through the repository's getAccountCache and returns it as
 * a flow of account states.
 */
package com.elnodor.db.domain.usecase.account

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.repository.AccountRepository
import com.elnodor.db.domain.viewstate.AccountViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetAccountCache (
    private val repository: AccountRepository
){

    /**
     * pk is not range-checked here, so zero or negative keys reach the repository as given.
     */
    operator fun invoke(pk: Long): Flow<DataState<AccountViewState>> {
        return repository.getAccountCache(pk)
            .flowOn(Dispatchers.IO)
    }


}
