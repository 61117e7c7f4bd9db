/*
 * Gives Koin a ProductViewModel made from a GetProductListUseCase, SessionManager and TokenMapper
 * taken from the scope passed to invoke.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.product.GetProductListUseCase
import com.elnodor.db.features.main.me.viewmodel.ProductViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductViewModelDefinition : Function2<Scope, DefinitionParameters, ProductViewModel> {
    /**
     * Only the scope is used, and each get names a class with no qualifier and no injected
     * parameters.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ProductViewModel(
            scope.get(GetProductListUseCase::class, null, null),
            scope.get(SessionManager::class, null, null),
            scope.get(TokenMapper::class, null, null)
        )
}
