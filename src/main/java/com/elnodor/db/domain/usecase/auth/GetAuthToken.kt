/*
 * Looks up an auth token by primary key through the auth repository and emits auth view states on
 * a flow.
 */
package com.elnodor.db.domain.usecase.auth

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.repository.AuthRepository
import com.elnodor.db.domain.viewstate.AuthViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetAuthToken (
    private val repository: AuthRepository
){

    /**
     * pk is passed on without checks, and the flow's upstream runs on the IO dispatcher.
     */
    operator fun invoke(pk: Long): Flow<DataState<AuthViewState>> {
        return repository.getAuthToken(pk).flowOn(Dispatchers.IO)
    }

}
