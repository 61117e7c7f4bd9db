/*
 * Declares dealer reads and creation under a Token: details by dealerId, a list, and creation,
 * each emitting DataState over DealerViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.DealerInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.DealerViewState
import kotlinx.coroutines.flow.Flow

interface DealerRepository : BaseRepository {

    fun getDealerDetails(
        token: Token,
        dealerId: Long
    ): Flow<DataState<DealerViewState>>

    /**
     * The list query takes a whole DealerInfo, with no separate filter or paging parameters.
     */
    fun getDealerList(
        token: Token,
        dealerInfo: DealerInfo
    ): Flow<DataState<DealerViewState>>

    fun createDealer(
        token: Token,
        dealerInfo: DealerInfo
    ): Flow<DataState<DealerViewState>>

}
