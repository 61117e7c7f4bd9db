/*
 * Sends order-creation and paged order-list requests to the remote order data source and turns
 * each reply into a flow of DataState values. Each public method builds an anonymous
 * NetworkBoundResource on Dispatchers.IO around the data-source call, handles the decoded body in
 * handleNetworkSuccess, then re-emits that resource's result flow. Success is judged by the code
 * field inside the body: 200 gives SUCCESS, and any other code goes to buildDialogError with the
 * body's msg.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.OrderRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.OrderInfoEntity
import com.elnodor.db.data.entity.OrderListEntity
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.data.mapper.OrderListMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.OrderInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.OrderRepository
import com.elnodor.db.domain.viewstate.GetOrderListFields
import com.elnodor.db.domain.viewstate.OrderViewState
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class OrderRepositoryImpl(
    private val orderRemoteDataSource: OrderRemoteDataSource,
    private val baseMapper: BaseMapper,
    private val orderListMapper: OrderListMapper
): OrderRepository {
    override fun createOrder(
        token: Token,
        orderInfo: OrderInfo
    ): Flow<DataState<OrderViewState>> = flow {
        // The resource is created only when the outer flow is collected, so each collection builds
        // a new one. The header is "Token " plus the raw token, so abc becomes "Token abc". Only
        // dealerId, productId and number are copied into the request entity.
        val networkResult: Flow<DataState<OrderViewState>> = object: NetworkBoundResource<BaseEntity, OrderInfoEntity, OrderViewState>(
            Dispatchers.IO,
            apiCall = {
                orderRemoteDataSource.createOrder(
                    "Token ${token.token}",
                    OrderInfoEntity(
                        dealerId = orderInfo.dealerId,
                        productId = orderInfo.productId,
                        number = orderInfo.number
                    )
                )
            }
        ) {
            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<OrderViewState> {
                // Checks the code carried in the body, not the caller's input: code 200 gives
                // SUCCESS, while 400 or 500 both fall to the else branch.
                return when (response.code) {
                    HttpURLConnection.HTTP_OK -> {
                        // The success state is an empty OrderViewState, so a create call returns
                        // no order data to the caller.
                        DataState.SUCCESS(OrderViewState())
                    }
                    else -> {
                        buildDialogError(response.msg)
                    }
                }
            }
        }.result

        // emitAll forwards every state of the resource in order, and the outer flow completes when
        // that flow completes.
        emitAll(networkResult)
    }

    /**
     * pageNum and pageSize are passed to the server unchanged, with no range check here.
     */
    override fun getOrderList(
        token: Token,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<OrderViewState>> = flow {
        val networkResult: Flow<DataState<OrderViewState>> =
            object : NetworkBoundResource<OrderListEntity, OrderInfoEntity, OrderViewState>(
                Dispatchers.IO,
                apiCall = { orderRemoteDataSource.getOrderList(
                    authorization = "Token ${token.token}",
                    dealerId = dealerId,
                    pageNum = pageNum,
                    pageSize = pageSize
                ) }
            ) {
                override suspend fun handleNetworkSuccess(response: OrderListEntity): DataState<OrderViewState> {
                    return when (response.code) {
                        HttpURLConnection.HTTP_OK -> {
                            // The whole list entity goes to orderListMapper, and the mapped result
                            // is wrapped in GetOrderListFields inside the view state.
                            DataState.SUCCESS(
                                OrderViewState(
                                    getOrderListFields = GetOrderListFields(orderListMapper.mapFromEntity(response))
                                )
                            )
                        }
                        else -> {
                            buildDialogError(response.msg)
                        }
                    }
                }
            }.result

        emitAll(networkResult)
    }
}
