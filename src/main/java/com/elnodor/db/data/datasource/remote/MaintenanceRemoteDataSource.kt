/*
 * Declares suspend calls that create, update, count, list and fetch maintenance records, each with
 * an authorization string. Count and list share the dealerId, workerId and memberId keys, and all
 * of them are nullable.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.CountEntity
import com.elnodor.db.data.entity.MaintenanceEntity
import com.elnodor.db.data.entity.MaintenanceInfoEntity
import com.elnodor.db.data.entity.MaintenanceListEntity

interface MaintenanceRemoteDataSource {
    suspend fun createMaintenance(
        authorization: String,
        maintenance: MaintenanceInfoEntity
    ): BaseEntity

    suspend fun updateMaintenance(
        authorization: String,
        maintenance: MaintenanceInfoEntity
    ): BaseEntity

    suspend fun getMaintenanceRecordListCount(
        authorization: String,
        dealerId: Long?,
        workerId: Long?,
        memberId: Long?,
        status: String?
    ): CountEntity

    /**
     * Here status is an Int, whereas getMaintenanceRecordListCount takes it as a String. deviceId
     * and type are accepted only by this call.
     */
    suspend fun getMaintenanceRecordList(
        authorization: String,
        dealerId: Long?,
        workerId: Long?,
        memberId: Long?,
        deviceId: Long?,
        type: String?,
        status: Int?,
        pageNum: Int,
        pageSize: Int
    ): MaintenanceListEntity

    /**
     * maintenanceRecordId is nullable.
     */
    suspend fun getMaintenanceDetails(
        authorization: String,
        maintenanceRecordId: Long?
    ): MaintenanceEntity
}
