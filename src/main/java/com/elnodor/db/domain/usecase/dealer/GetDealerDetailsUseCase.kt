/*
 * Looks up one dealer by numeric id through the dealer repository and returns its data-state flow
 * on the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.dealer

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.DealerRepository
import com.elnodor.db.domain.viewstate.DealerViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetDealerDetailsUseCase(private val repository: DealerRepository) {

    /**
     * dealerId is a Long passed straight through, so zero or negative ids reach the repository
     * unchanged.
     */
    operator fun invoke(
        tokenEntity: Token,
        dealerId: Long
    ): Flow<DataState<DealerViewState>> =
        repository.getDealerDetails(tokenEntity, dealerId)
            .flowOn(Dispatchers.IO)
}
