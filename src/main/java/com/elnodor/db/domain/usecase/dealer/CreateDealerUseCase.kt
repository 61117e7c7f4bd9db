/*
 * Hands new dealer details to the dealer repository for creation and returns the resulting
 * data-state flow, with its upstream work moved to IO.
 */
package com.elnodor.db.domain.usecase.dealer

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.DealerInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.DealerRepository
import com.elnodor.db.domain.viewstate.DealerViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class CreateDealerUseCase(private val repository: DealerRepository) {

    /**
     * The whole DealerInfo object is forwarded, and this use case adds no validation of its fields
     * before the repository receives it.
     */
    operator fun invoke(
        token: Token,
        dealerInfo: DealerInfo
    ): Flow<DataState<DealerViewState>> =
        repository.createDealer(token, dealerInfo)
            .flowOn(Dispatchers.IO)
}
