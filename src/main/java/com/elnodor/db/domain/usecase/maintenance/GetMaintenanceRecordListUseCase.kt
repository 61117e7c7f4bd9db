/*
 * Exposes the repository's paged maintenance record list as a callable use case whose upstream
 * runs on the IO dispatcher. The list can be filtered by optional ids, type and status.
 */
package com.elnodor.db.domain.usecase.maintenance

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.MaintenanceRepository
import com.elnodor.db.domain.viewstate.MaintenanceViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetMaintenanceRecordListUseCase
constructor(
    private val repository: MaintenanceRepository
) {
    // pageNum and pageSize are non-null and forwarded unchanged, so any paging rule, such as the
    // first page number or size bounds, is left to the repository. The nullable filters also pass
    // through as given.
    operator fun invoke(
        token: Token,
        dealerId: Long?,
        workerId: Long?,
        memberId: Long?,
        deviceId: Long?,
        type: String?,
        status: Int?,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<MaintenanceViewState>> = repository.getMaintenanceRecordList(
        token, dealerId, workerId, memberId, deviceId, type, status, pageNum, pageSize
    ).flowOn(Dispatchers.IO)
}
