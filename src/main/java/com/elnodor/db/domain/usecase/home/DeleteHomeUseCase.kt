/*
 * Deletes a home by passing the token and the full HomeInfo to the repository's deleteHome,
 * returning its DataState flow with the upstream on Dispatchers.IO.
 */
package com.elnodor.db.domain.usecase.home

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.HomeInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.HomeRepository
import com.elnodor.db.domain.viewstate.HomeViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class DeleteHomeUseCase (private val repository: HomeRepository){

    operator fun invoke(
        token: Token,
        homeInfo: HomeInfo
    ): Flow<DataState<HomeViewState>> {
        // Only the collected flow moves to IO; the deleteHome call itself runs on the invoking
        // thread.
        return repository.deleteHome(
            token = token,
            homeInfo = homeInfo
        ).flowOn(Dispatchers.IO)
    }
}
