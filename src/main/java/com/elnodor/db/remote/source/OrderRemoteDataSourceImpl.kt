/*
 * Sends order-creation and order-list requests through OrderAPIService and maps each response into
 * a data-layer entity. Each method makes one service call and one mapper call, with no state kept
 * between calls.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.OrderRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.OrderInfoEntity
import com.elnodor.db.data.entity.OrderListEntity
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.OrderListEntityMapper
import com.elnodor.db.remote.service.OrderAPIService

class OrderRemoteDataSourceImpl(
    private val orderAPIService: OrderAPIService,
    private val baseEntityMapper: BaseEntityMapper,
    private val orderListEntityMapper: OrderListEntityMapper
    ):OrderRemoteDataSource{
    /**
     * Creation yields only the generic BaseEntity from baseEntityMapper, the same mapper type the
     * maintenance source uses for create and update.
     */
    override suspend fun createOrder(authorization: String, order: OrderInfoEntity): BaseEntity {
        return baseEntityMapper.mapFromRemote(orderAPIService.createOrder(
            authorization,
            order
        ))
    }

    /**
     * dealerId is non-null here, unlike the maintenance list filters, so callers must always
     * supply a dealer; paging values pass through unchecked.
     */
    override suspend fun getOrderList(
        authorization: String,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int
    ): OrderListEntity {
        return orderListEntityMapper.mapFromRemote(orderAPIService.getOrderList(authorization, dealerId, pageNum, pageSize))
    }
}
