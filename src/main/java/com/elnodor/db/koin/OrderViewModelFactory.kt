/*
 * Builds an OrderViewModel for Koin from two order use cases, the shared SessionManager and
 * TokenMapper, each resolved through the scope passed to invoke.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.order.CreateOrderUseCase
import com.elnodor.db.domain.usecase.order.GetOrderListUseCase
import com.elnodor.db.features.main.me.viewmodel.OrderViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderViewModelFactory : (Scope, DefinitionParameters) -> OrderViewModel {
    /**
     * The arguments are named, so the order of the scope.get calls here need not match the
     * constructor's parameter order.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters) = OrderViewModel(
        createOrderUseCase = scope.get<CreateOrderUseCase>(),
        getOrderListUseCase = scope.get<GetOrderListUseCase>(),
        sessionManager = scope.get<SessionManager>(),
        tokenMapper = scope.get<TokenMapper>()
    )
}
