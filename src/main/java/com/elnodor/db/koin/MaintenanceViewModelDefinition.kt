/*
 * Assembles a MaintenanceViewModel for Koin from seven scope lookups. Five are maintenance use
 * cases (create, update, record list, record list count and details), followed by SessionManager
 * and TokenMapper.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.maintenance.CreateMaintenanceUseCase
import com.elnodor.db.domain.usecase.maintenance.GetMaintenanceDetailsUseCase
import com.elnodor.db.domain.usecase.maintenance.GetMaintenanceRecordListCountUseCase
import com.elnodor.db.domain.usecase.maintenance.GetMaintenanceRecordListUseCase
import com.elnodor.db.domain.usecase.maintenance.UpdateMaintenanceUseCase
import com.elnodor.db.features.main.me.viewmodel.MaintenanceViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaintenanceViewModelDefinition : Function2<Scope, DefinitionParameters, MaintenanceViewModel> {
    /**
     * Lookups run top to bottom on each invoke, so the first missing binding stops construction
     * with Koin's exception and no view model is returned. The parameters argument plays no part.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) =
        MaintenanceViewModel(
            scope.get(CreateMaintenanceUseCase::class, null, null),
            scope.get(UpdateMaintenanceUseCase::class, null, null),
            scope.get(GetMaintenanceRecordListUseCase::class, null, null),
            scope.get(GetMaintenanceRecordListCountUseCase::class, null, null),
            scope.get(GetMaintenanceDetailsUseCase::class, null, null),
            scope.get(SessionManager::class, null, null),
            scope.get(TokenMapper::class, null, null)
        )
}
