/*
 * Wires a HomeViewModel for Koin. The create, update and delete home use cases, plus
 * SessionManager and TokenMapper, are each fetched from the scope by class and then handed to the
 * constructor in that order.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.home.CreateHomeUseCase
import com.elnodor.db.domain.usecase.home.DeleteHomeUseCase
import com.elnodor.db.domain.usecase.home.UpdateHomeUseCase
import com.elnodor.db.features.main.me.viewmodel.HomeViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeViewModelDefinition : Function2<Scope, DefinitionParameters, HomeViewModel> {
    /**
     * All five lookups use a null qualifier, so only unnamed bindings of these classes match.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        HomeViewModel(
            scope.get(CreateHomeUseCase::class, null, null),
            scope.get(UpdateHomeUseCase::class, null, null),
            scope.get(DeleteHomeUseCase::class, null, null),
            scope.get(SessionManager::class, null, null),
            scope.get(TokenMapper::class, null, null)
        )
}
