/*
 * Exposes the repository's maintenance-details lookup as a callable use case whose upstream flow
 * runs on the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.maintenance

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.MaintenanceRepository
import com.elnodor.db.domain.viewstate.MaintenanceViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetMaintenanceDetailsUseCase
constructor(
    private val repository: MaintenanceRepository
) {
    // The nullable id is passed through unchecked. This class makes no choice for null, so any
    // handling of a missing id is left to the repository.
    operator fun invoke(token: Token, maintenanceRecordId: Long?): Flow<DataState<MaintenanceViewState>> = repository.getMaintenanceDetails(
        token,
        maintenanceRecordId
    ).flowOn(Dispatchers.IO)
}
