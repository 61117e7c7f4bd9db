/*
 * Requests a dealer list from the dealer repository and returns its data-state flow, running the
 * upstream on the IO dispatcher.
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

class GetDealerListUseCase (private val repository: DealerRepository) {

    /**
     * A DealerInfo is passed to request the list, the same type CreateDealerUseCase sends for
     * creation, and it is forwarded without change.
     */
    operator fun invoke(
        token: Token,
        dealerInfo: DealerInfo
    ): Flow<DataState<DealerViewState>> =
        repository.getDealerList(token, dealerInfo)
            .flowOn(Dispatchers.IO)
}
