/*
 * Declares suspend calls to create an order from an OrderInfoEntity and to read one dealer's
 * orders page by page, each with an authorization string.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.OrderInfoEntity
import com.elnodor.db.data.entity.OrderListEntity

interface OrderRemoteDataSource {
    suspend fun createOrder(
        authorization: String,
        order: OrderInfoEntity
    ): BaseEntity

    suspend fun getOrderList(
        authorization: String,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int
    ): OrderListEntity
}
