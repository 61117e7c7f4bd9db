/*
 * Wraps a device API service behind the data layer's device data source interface. Each method
 * forwards its arguments unchanged and passes the awaited response through one of three mappers.
 * Create and binding share the base mapper, details uses the single-device mapper, and the three
 * paged list calls share the list mapper. Nothing is cached or retried, and exceptions from the
 * service or mappers propagate to the caller.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.DeviceRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.DeviceEntity
import com.elnodor.db.data.entity.DeviceInfoEntity
import com.elnodor.db.data.entity.DeviceListEntity
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.DeviceEntityMapper
import com.elnodor.db.remote.mapper.DeviceListEntityMapper
import com.elnodor.db.remote.service.DeviceAPIService

class DeviceRemoteDataSourceImpl constructor(
    private val deviceAPIService: DeviceAPIService,
    private val baseEntityMapper: BaseEntityMapper,
    private val deviceEntityMapper: DeviceEntityMapper,
    private val deviceListEntityMapper: DeviceListEntityMapper
) : DeviceRemoteDataSource {

    override suspend fun createDevice(
        authorization: String,
        device: DeviceInfoEntity
    ): BaseEntity {
        return baseEntityMapper.mapFromRemote(
            deviceAPIService.createDevice(
                authorization, device
            )
        )
    }

    /**
     * Takes the same arguments as createDevice and maps its result with the same base mapper; only
     * the service endpoint differs.
     */
    override suspend fun bindingDevice(
        authorization: String,
        device: DeviceInfoEntity
    ): BaseEntity {
        return baseEntityMapper.mapFromRemote(
            deviceAPIService.bindingDevice(
                authorization, device
            )
        )
    }

    override suspend fun getDeviceDetails(
        authorization: String,
        deviceCode: String
    ): DeviceEntity {
        return deviceEntityMapper.mapFromRemote(
            deviceAPIService.getDeviceDetails(
                authorization, deviceCode
            )
        )
    }

    /**
     * Paging values are forwarded unchecked, so a zero or negative pageNum or pageSize reaches the
     * service as given.
     */
    override suspend fun getDevicePurchaserList(
        authorization: String,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int
    ): DeviceListEntity {
        return deviceListEntityMapper.mapFromRemote(
            deviceAPIService.getDevicePurchaserList(
                authorization, dealerId, pageNum, pageSize
            )
        )
    }

    /**
     * A null purchaserIDCard is passed to the service as null, not replaced with a default.
     */
    override suspend fun getDeviceList(
        authorization: String,
        purchaserIDCard: String?,
        pageNum: Int,
        pageSize: Int
    ): DeviceListEntity {
        return deviceListEntityMapper.mapFromRemote(
            deviceAPIService.getDeviceList(
                authorization, purchaserIDCard, pageNum, pageSize
            )
        )
    }

    /**
     * Takes the same dealer and paging arguments as getDevicePurchaserList but calls a different
     * endpoint; its result goes through the same list mapper.
     */
    override suspend fun getDeviceMonthSaleList(
        authorization: String,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int
    ): DeviceListEntity {
        return deviceListEntityMapper.mapFromRemote(
            deviceAPIService.getDeviceMonthSaleList(
                authorization, dealerId, pageNum, pageSize
            )
        )
    }

}
