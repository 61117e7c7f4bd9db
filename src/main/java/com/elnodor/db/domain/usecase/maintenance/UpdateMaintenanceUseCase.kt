/*
 * Exposes the repository's maintenance update as a callable use case, shifting the repository
 * flow's work onto the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.maintenance

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.MaintenanceRepository
import com.elnodor.db.domain.viewstate.MaintenanceViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class UpdateMaintenanceUseCase
constructor(
    private val repository: MaintenanceRepository
) {
    // This has the same shape as CreateMaintenanceUseCase. The two differ only in which repository
    // method receives the MaintenanceInfo, so callers pick create or update by choosing the use
    // case.
    operator fun invoke(token: Token, maintenance: MaintenanceInfo): Flow<DataState<MaintenanceViewState>> = repository.updateMaintenance(
        token,
        maintenance
    ).flowOn(Dispatchers.IO)
}
