/*
 * Handles order events by returning a stream of data states. An init event emits a single LOADING
 * state built with false. List and create events call their use case with the cached session token
 * and forward every state it emits. Without a cached token those two events emit nothing, and
 * unhandled events give an empty flow.
 */
package com.elnodor.db.features.main.me.viewmodel

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.OrderInfo
import com.elnodor.db.domain.usecase.order.CreateOrderUseCase
import com.elnodor.db.domain.usecase.order.GetOrderListUseCase
import com.elnodor.db.domain.viewstate.OrderViewState
import com.elnodor.db.events.OrderEventState
import com.elnodor.db.mapper.TokenMapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

@Suppress("unused")
class OrderViewModel(
    private val createOrderUseCase: CreateOrderUseCase,
    private val getOrderListUseCase: GetOrderListUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper
) : BaseViewModel<OrderEventState, OrderViewState>() {
    /**
     * The flow is cold, so the token lookup and the use case calls happen on each collection, not
     * when this method is called.
     */
    override fun handleEventState(eventState: OrderEventState): Flow<DataState<OrderViewState>> {
        return flow {
            when (eventState) {
                is OrderEventState.InitOrderEvent -> {
                    // This branch needs no token, so it emits even when no session is cached.
                    emit(DataState.LOADING(false))
                }

                is OrderEventState.GetOrderListEvent -> {
                    // The page size is fixed at 10, and pageNum is passed on without a null check.
                    sessionManager.cachedTokenViewEntity.value?.let { held ->
                        emitAll(
                            getOrderListUseCase.invoke(
                                tokenMapper.mapFromView(held),
                                eventState.dealerId,
                                eventState.pageNum,
                                10
                            )
                        )
                    }
                }

                is OrderEventState.CreateOrderEvent -> {
                    // The order is built only from dealer, product and number. The token is passed
                    // by name and the order info by position.
                    sessionManager.cachedTokenViewEntity.value?.let { held ->
                        emitAll(
                            createOrderUseCase.invoke(
                                token = tokenMapper.mapFromView(held),
                                OrderInfo(
                                    dealerId = eventState.dealerId,
                                    productId = eventState.productId,
                                    number = eventState.number
                                )
                            )
                        )
                    }
                }

                else -> {
                }
            }

        }

    }

    /**
     * Supplies a new default view state when the base class requests one.
     */
    override fun initNewViewState(): OrderViewState {
        return OrderViewState()
    }

}
