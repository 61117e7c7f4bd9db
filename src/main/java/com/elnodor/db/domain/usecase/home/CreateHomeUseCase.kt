package com.elnodor.db.domain.usecase.home

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.HomeInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.HomeRepository
import com.elnodor.db.domain.viewstate.HomeViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class CreateHomeUseCase(private val repository: HomeRepository) {

    operator fun invoke(
        token: Token,
        homeInfo: HomeInfo
    ): Flow<DataState<HomeViewState>> {
        // homeInfo is passed unchanged; the upstream flow runs on
        // Dispatchers.IO, while collection stays on the caller's context.
        return repository.createHome(
            token = token,
            homeInfo = homeInfo
        ).flowOn(Dispatchers.IO)
    }
}
