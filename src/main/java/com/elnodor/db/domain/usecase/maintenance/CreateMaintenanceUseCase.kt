/*
 * Exposes the repository's maintenance creation as a use case that is called like a function, and
 * runs the repository flow's work on the IO dispatcher.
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

class CreateMaintenanceUseCase
constructor(
    private val repository: MaintenanceRepository
) {
    // The repository method is called at once to build the flow. flowOn sets only where that
    // flow's upstream runs once it is collected, and leaves the collector's context alone.
    operator fun invoke(token: Token, maintenance: MaintenanceInfo): Flow<DataState<MaintenanceViewState>> = repository.createMaintenance(
        token,
        maintenance
    ).flowOn(Dispatchers.IO)
}
