/*
 * Fetches and sends maintenance records through MaintenanceAPIService and turns each remote
 * response into a data-layer entity using the mapper that matches its shape. Each method is a
 * suspend call that makes one service request and hands the result straight to one mapper. No
 * state is kept between calls beyond the injected service and mappers.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.MaintenanceRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.CountEntity
import com.elnodor.db.data.entity.MaintenanceEntity
import com.elnodor.db.data.entity.MaintenanceInfoEntity
import com.elnodor.db.data.entity.MaintenanceListEntity
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.CountEntityMapper
import com.elnodor.db.remote.mapper.MaintenanceEntityMapper
import com.elnodor.db.remote.mapper.MaintenanceListEntityMapper
import com.elnodor.db.remote.service.MaintenanceAPIService

/**
 * Create and update share baseEntityMapper because both return the same generic response type;
 * details, list and count each have their own mapper.
 */
class MaintenanceRemoteDataSourceImpl(
    private val maintenanceAPIService: MaintenanceAPIService,
    private val maintenanceEntityMapper: MaintenanceEntityMapper,
    private val maintenanceListEntityMapper: MaintenanceListEntityMapper,
    private val baseEntityMapper: BaseEntityMapper,
    private val countEntityMapper: CountEntityMapper
    ): MaintenanceRemoteDataSource{
    /**
     * The authorization string and MaintenanceInfoEntity go to the service unchanged, so any
     * checking of either is left to the service.
     */
    override suspend fun createMaintenance(authorization: String, maintenance: MaintenanceInfoEntity): BaseEntity {
        return baseEntityMapper.mapFromRemote(
            maintenanceAPIService.createMaintenance(authorization,maintenance)
        )
    }

    /**
     * maintenanceRecordId is nullable and is passed through as given; this method adds no null
     * check of its own.
     */
    override suspend fun getMaintenanceDetails(authorization: String, maintenanceRecordId: Long?): MaintenanceEntity {
        return maintenanceEntityMapper.mapFromRemote(
            maintenanceAPIService.getMaintenanceDetails(authorization,maintenanceRecordId)
        )
    }

    override suspend fun updateMaintenance(authorization: String, maintenance: MaintenanceInfoEntity): BaseEntity {
        return baseEntityMapper.mapFromRemote(
            maintenanceAPIService.updateMaintenance(authorization,maintenance)
        )
    }

    override suspend fun getMaintenanceRecordList(
        authorization: String,
        dealerId: Long?,
        workerId: Long?,
        memberId: Long?,
        deviceId: Long?,
        type: String?,
        status: Int?,
        pageNum: Int,
        pageSize: Int
    ): MaintenanceListEntity {
        // The filters are forwarded positionally in the declared order, so any change to the
        // parameter order here must match the service signature; pageNum and pageSize are sent
        // without bounds checks.
        return maintenanceListEntityMapper.mapFromRemote(maintenanceAPIService.getMaintenanceRecordList(
            authorization,
            dealerId,
            workerId,
            memberId,
            deviceId,
            type,
            status,
            pageNum,
            pageSize
        ))
    }

    /**
     * This takes fewer filters than getMaintenanceRecordList (no deviceId, type or paging), and
     * status is a String here, so the count it returns is not filtered on device or type.
     */
    override suspend fun getMaintenanceRecordListCount(
        authorization: String,
        dealerId: Long?,
        workerId: Long?,
        memberId: Long?,
        status: String?
    ): CountEntity {
        return countEntityMapper.mapFromRemote(
            maintenanceAPIService.getMaintenanceRecordListCount(
                authorization,
                dealerId,
                workerId,
                memberId,
                status
            )
        )
    }
}
