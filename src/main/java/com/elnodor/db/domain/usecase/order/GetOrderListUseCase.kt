/*
 * Exposes the repository's paged order list for one dealer as a callable use case running upstream
 * on the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.order

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.OrderRepository
import com.elnodor.db.domain.viewstate.OrderViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetOrderListUseCase
constructor(private val repository: OrderRepository) {
    // Unlike the maintenance filters, dealerId is non-null here, so callers must have a dealer id
    // before listing orders. The page arguments pass through unchanged.
    operator fun invoke(
        token: Token, dealerId:Long,
        pageNum: Int, pageSize: Int
    ): Flow<DataState<OrderViewState>> = repository.getOrderList(
        token, dealerId, pageNum, pageSize
    ).flowOn(Dispatchers.IO)
}
