/*
 * Exposes the repository's maintenance record count as a callable use case running upstream on IO.
 * The count can be filtered by optional dealer, worker, member and status.
 */
package com.elnodor.db.domain.usecase.maintenance

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.MaintenanceRepository
import com.elnodor.db.domain.viewstate.MaintenanceViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetMaintenanceRecordListCountUseCase
constructor(
    private val repository: MaintenanceRepository
) {
    // The arguments are forwarded in the same order. Status is a String here, but the list use
    // case takes an Int status, so one status value cannot be passed to both.
    operator fun invoke(
        token: Token,
        dealerId: Long?,
        workerId: Long?,
        memberId: Long?,
        status: String?
    ): Flow<DataState<MaintenanceViewState>> = repository.getMaintenanceRecordListCount(
        token, dealerId, workerId, memberId, status
    ).flowOn(Dispatchers.IO)
}
