/*
 * Exposes the repository's order creation as a callable use case. The returned flow emits
 * DataState values produced upstream on the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.order

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.OrderInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.OrderRepository
import com.elnodor.db.domain.viewstate.OrderViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class CreateOrderUseCase
constructor(
    private val repository: OrderRepository
) {
    // flowOn changes only the repository flow's context, so collectors keep their own dispatcher
    // while the order request runs on IO.
    operator fun invoke(token: Token, orderInfo: OrderInfo): Flow<DataState<OrderViewState>> = repository.createOrder(
        token,
        orderInfo
    ).flowOn(Dispatchers.IO)
}
