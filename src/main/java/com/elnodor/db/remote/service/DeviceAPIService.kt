/*
 * Retrofit calls for devices: look up one device by code, page through three kinds of device
 * lists, and create or bind a device. The three list calls share the pageNum/pageSize pair and all
 * decode to RemoteDeviceList. Create and bind send the same DeviceInfoEntity body type to
 * different endpoints.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.data.entity.DeviceInfoEntity
import com.elnodor.db.remote.model.BaseRemote
import com.elnodor.db.remote.model.RemoteDevice
import com.elnodor.db.remote.model.RemoteDeviceList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface DeviceAPIService {
    /**
     * The device code travels as a query parameter, not a path segment. When it is null it is
     * omitted, and the request goes to the bare details URL.
     */
    @GET("dbl/device/details")
    suspend fun getDeviceDetails(
        @Header("Authorization") token: String,
        @Query("deviceCode") deviceCode: String?
    ): RemoteDevice

    /**
     * The userId argument is sent under the purchaserIDCard query name. When it is null it is
     * omitted, leaving only the paging parameters.
     */
    @Headers("Accept: application/json")
    @GET("dbl/device/list")
    suspend fun getDeviceList(
        @Header("Authorization") token: String,
        @Query("purchaserIDCard") userId: String?,
        @Query("pageNum") page: Int,
        @Query("pageSize") size: Int
    ): RemoteDeviceList

    @Headers("Accept: application/json")
    @GET("dbl/device/purchaserList")
    suspend fun getDevicePurchaserList(
        @Header("Authorization") token: String,
        @Query("dealerId") dealerId: Long,
        @Query("pageNum") page: Int,
        @Query("pageSize") size: Int
    ): RemoteDeviceList

    /**
     * Takes the same non-null dealerId and paging as the purchaser list, but targets
     * monthSaleList.
     */
    @Headers("Accept: application/json")
    @GET("dbl/device/monthSaleList")
    suspend fun getDeviceMonthSaleList(
        @Header("Authorization") token: String,
        @Query("dealerId") dealerId: Long,
        @Query("pageNum") page: Int,
        @Query("pageSize") size: Int
    ): RemoteDeviceList

    @Headers("Accept: application/json")
    @POST("dbl/device")
    suspend fun createDevice(
        @Header("Authorization") token: String,
        @Body deviceInfo: DeviceInfoEntity?
    ): BaseRemote

    /**
     * Binding posts the same entity type as creation to a separate endpoint, and the same non-null
     * body rule applies.
     */
    @Headers("Accept: application/json")
    @POST("dbl/device/binding")
    suspend fun bindingDevice(
        @Header("Authorization") token: String,
        @Body deviceInfo: DeviceInfoEntity?
    ): BaseRemote

}
