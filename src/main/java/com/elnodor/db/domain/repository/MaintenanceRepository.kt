/*
 * Declares maintenance record reads, counts and writes under a Token, each emitting DataState over
 * MaintenanceViewState. Creation and update both take a full MaintenanceInfo.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.MaintenanceViewState
import kotlinx.coroutines.flow.Flow

interface MaintenanceRepository : BaseRepository {

    /**
     * maintenanceRecordId is nullable here even though it selects a single record.
     */
    fun getMaintenanceDetails(
        token: Token,
        maintenanceRecordId: Long?
    ): Flow<DataState<MaintenanceViewState>>

    /**
     * Every filter is nullable, while pageNum and pageSize must always be given; status is an Int
     * here.
     */
    fun getMaintenanceRecordList(
        token: Token,
        dealerId: Long?,
        workerId: Long?,
        memberId: Long?,
        deviceId: Long?,
        type: String?,
        status: Int?,
        pageNum: Int,
        pageSize: Int,
    ): Flow<DataState<MaintenanceViewState>>

    /**
     * Counts use fewer filters than the list, with no deviceId, type or paging, and status is a
     * String? rather than Int?.
     */
    fun getMaintenanceRecordListCount(
        token: Token,
        dealerId: Long?,
        workerId: Long?,
        memberId: Long?,
        status: String?
    ): Flow<DataState<MaintenanceViewState>>

    fun createMaintenance(
        token: Token,
        maintenance: MaintenanceInfo
    ): Flow<DataState<MaintenanceViewState>>

    fun updateMaintenance(
        token: Token,
        maintenance: MaintenanceInfo
    ): Flow<DataState<MaintenanceViewState>>

}
