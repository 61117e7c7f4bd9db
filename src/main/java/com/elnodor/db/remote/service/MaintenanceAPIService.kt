/*
 * Retrofit calls for maintenance records: create and update send the entity, details fetches one
 * record by id, and a list call and a count call share the dealer, worker, member and status
 * filters. Any filter passed as null is omitted from the query string, so the list and the count
 * can be narrowed by any combination of the filters that are set. Every call sends the token
 * header and the Accept header.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.data.entity.MaintenanceInfoEntity
import com.elnodor.db.remote.model.BaseRemote
import com.elnodor.db.remote.model.RemoteCount
import com.elnodor.db.remote.model.RemoteMaintenance
import com.elnodor.db.remote.model.RemoteMaintenanceList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MaintenanceAPIService {
    @Headers("Accept: application/json")
    @POST("dbl/maintenanceRecord")
    suspend fun createMaintenance(
        @Header("Authorization") token: String,
        @Body maintenanceInfo: MaintenanceInfoEntity
    ): BaseRemote

    @Headers("Accept: application/json")
    @PUT("dbl/maintenanceRecord")
    suspend fun updateMaintenance(
        @Header("Authorization") token: String,
        @Body maintenanceInfo: MaintenanceInfoEntity
    ): BaseRemote

    @GET("dbl/maintenanceRecord/{maintenanceRecordId}")
    @Headers("Accept: application/json")
    suspend fun getMaintenanceDetails(
        @Header("Authorization") token: String,
        @Path("maintenanceRecordId") maintenanceId: Long?
    ): RemoteMaintenance

    /**
     * Status is an Int here, while the count call takes it as a String. The deviceId and type
     * filters exist only on this list call, and pageNum and pageSize are always sent.
     */
    @GET("dbl/maintenanceRecord/list")
    @Headers("Accept: application/json")
    suspend fun getMaintenanceRecordList(
        @Header("Authorization") token: String,
        @Query("dealerId") dealerId: Long?,
        @Query("workerId") workerId: Long?,
        @Query("memberId") memberId: Long?,
        @Query("deviceId") deviceId: Long?,
        @Query("type") type: String?,
        @Query("status") status: Int?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): RemoteMaintenanceList

    /**
     * Uses the same dealer, worker and member filters as the list but has no paging, and the
     * result decodes to RemoteCount.
     */
    @GET("dbl/maintenanceRecord/count")
    @Headers("Accept: application/json")
    suspend fun getMaintenanceRecordListCount(
        @Header("Authorization") token: String,
        @Query("dealerId") dealerId: Long?,
        @Query("workerId") workerId: Long?,
        @Query("memberId") memberId: Long?,
        @Query("status") status: String?
    ): RemoteCount
}
