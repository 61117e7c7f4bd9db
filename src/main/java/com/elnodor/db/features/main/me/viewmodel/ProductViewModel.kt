/*
 * Turns a product-list event into a stream of data states. It reads the cached session token,
 * converts it with the token mapper and passes it, with the event's app and name, to the product
 * list use case. It does this through BaseViewModel's two overridden hooks.
 */
package com.elnodor.db.features.main.me.viewmodel

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.usecase.product.GetProductListUseCase
import com.elnodor.db.domain.viewstate.ProductViewState
import com.elnodor.db.events.ProductEventState
import com.elnodor.db.mapper.TokenMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class ProductViewModel(
    private val getProductListUseCase: GetProductListUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper,
) : BaseViewModel<ProductEventState, ProductViewState>() {

    /**
     * The flow is cold, so the token is read only when the flow is collected. If no token is
     * cached, the let block is skipped and the flow completes without emitting anything.
     */
    override fun handleEventState(eventState: ProductEventState): Flow<DataState<ProductViewState>> =
        flow {
            when (eventState) {
                is ProductEventState.GetProductListEvent -> sessionManager.cachedTokenViewEntity.value?.let { authToken ->
                    emitAll(
                        getProductListUseCase.invoke(
                            tokenEntity = tokenMapper.mapFromView(authToken),
                            app = eventState.app,
                            name = eventState.name
                        )
                    )
                }
            }
        }

    /**
     * Returns a new default ProductViewState on each call.
     */
    override fun initNewViewState(): ProductViewState = ProductViewState()
}
