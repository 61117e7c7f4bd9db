/*
 * Declares a paged order list and order creation under a Token, both emitting DataState over
 * OrderViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.OrderInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.OrderViewState
import kotlinx.coroutines.flow.Flow

interface OrderRepository : BaseRepository {
    /**
     * dealerId is non-null, so every list request is scoped to one dealer.
     */
    fun getOrderList(
        token: Token,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<OrderViewState>>

    fun createOrder(
        token: Token,
        orderInfo: OrderInfo
    ): Flow<DataState<OrderViewState>>

}
