/*
 * Declares device queries and writes under a Token, each emitting DataState over DeviceViewState.
 * Three calls are paged lists, details are looked up by deviceCode, and binding and creation both
 * take a full DeviceInfo.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.DeviceInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.DeviceViewState
import kotlinx.coroutines.flow.Flow

interface DeviceRepository : BaseRepository {

    /**
     * purchaserIDCard is nullable, while pageNum and pageSize are always required.
     */
    fun getDeviceList(
        token: Token,
        purchaserIDCard: String?,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<DeviceViewState>>

    /**
     * Requires a non-null dealerId, unlike getDeviceList, which takes no dealer at all.
     */
    fun getDeviceMonthSaleList(
        token: Token,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<DeviceViewState>>


    /**
     * Keyed by a String deviceCode rather than a numeric id.
     */
    fun getDeviceDetails(
        token: Token,
        deviceCode: String
    ): Flow<DataState<DeviceViewState>>

    fun bindingDevice(
        token: Token,
        device: DeviceInfo
    ): Flow<DataState<DeviceViewState>>

    fun createDevice(
        token: Token,
        device: DeviceInfo
    ): Flow<DataState<DeviceViewState>>

    /**
     * Shares the signature shape of getDeviceMonthSaleList: a required dealerId plus paging.
     */
    fun getDevicePurchaserList(
        token: Token,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<DeviceViewState>>

}
