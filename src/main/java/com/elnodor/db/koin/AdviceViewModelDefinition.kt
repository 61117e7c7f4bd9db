/*
 * Builds an AdviceViewModel when Koin invokes this definition, resolving a CreateAdviceUseCase,
 * the SessionManager and a TokenMapper from the given scope; the DefinitionParameters argument is
 * never read.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.advice.CreateAdviceUseCase
import com.elnodor.db.features.main.me.viewmodel.AdviceViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdviceViewModelDefinition : Function2<Scope, DefinitionParameters, AdviceViewModel> {
    /**
     * Each get passes no qualifier and no parameters, so only unnamed bindings match.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AdviceViewModel(
            scope.get(CreateAdviceUseCase::class, null, null),
            scope.get(SessionManager::class, null, null),
            scope.get(TokenMapper::class, null, null)
        )
}
