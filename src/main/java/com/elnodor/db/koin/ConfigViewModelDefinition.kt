/*
 * Creates a ConfigViewModel for Koin from a GetConfigListUseCase, SessionManager and TokenMapper,
 * each resolved from the caller's scope.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.config.GetConfigListUseCase
import com.elnodor.db.features.main.me.viewmodel.ConfigViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConfigViewModelDefinition : Function2<Scope, DefinitionParameters, ConfigViewModel> {
    /**
     * Because parameters is ignored, values passed in at injection time never reach the view
     * model.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ConfigViewModel(
            scope.get(GetConfigListUseCase::class, null, null),
            scope.get(SessionManager::class, null, null),
            scope.get(TokenMapper::class, null, null)
        )
}
