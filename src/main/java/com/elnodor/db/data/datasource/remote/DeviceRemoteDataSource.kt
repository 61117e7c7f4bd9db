/*
 * Declares suspend calls to create or bind a device, both sending a DeviceInfoEntity, and to read
 * devices either singly by the deviceCode string or as paged lists. The three list calls all
 * return a DeviceListEntity and differ only in the key they take.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.DeviceEntity
import com.elnodor.db.data.entity.DeviceInfoEntity
import com.elnodor.db.data.entity.DeviceListEntity

interface DeviceRemoteDataSource {
    suspend fun createDevice(authorization: String, device: DeviceInfoEntity): BaseEntity

    suspend fun bindingDevice(authorization: String, device: DeviceInfoEntity): BaseEntity

    /**
     * purchaserIDCard may be null, but pageNum and pageSize are always required.
     */
    suspend fun getDeviceList(
        authorization: String,
        purchaserIDCard: String?,
        pageNum: Int,
        pageSize: Int
    ): DeviceListEntity

    suspend fun getDeviceDetails(authorization: String, deviceCode: String): DeviceEntity

    suspend fun getDeviceMonthSaleList(
        authorization: String,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int
    ): DeviceListEntity

    suspend fun getDevicePurchaserList(
        authorization: String,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int
    ): DeviceListEntity
}
