/*
 * Retrofit calls for a dealer's workers: delete and fetch by an id in the path, list and count
 * filtered by dealer and optional status, create, and audit. Every call sends the token as the
 * Authorization header. Results decode to BaseRemote, RemoteWorker, RemoteWorkerList or
 * RemoteCount depending on the call.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.data.entity.WorkerInfoEntity
import com.elnodor.db.remote.model.BaseRemote
import com.elnodor.db.remote.model.RemoteCount
import com.elnodor.db.remote.model.RemoteWorker
import com.elnodor.db.remote.model.RemoteWorkerList
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WorkerAPIService {
    /**
     * An HTTP DELETE on the same path that the details call reads. Neither of these two calls
     * sends the Accept header.
     */
    @DELETE("dbl/worker/{workerId}")
    suspend fun deleteWorker(
        @Header("Authorization") token: String,
        @Path("workerId") workerId: Long
    ): BaseRemote

    @GET("dbl/worker/{workerId}")
    suspend fun getWorkerDetails(
        @Header("Authorization") token: String,
        @Path("workerId") workerId: Long
    ): RemoteWorker

    /**
     * A null status is omitted from the query, leaving only the dealer filter and paging.
     * dealerId, pageNum and pageSize are always sent.
     */
    @GET("dbl/worker/list")
    @Headers("Accept: application/json")
    suspend fun getWorkerList(
        @Header("Authorization") token: String,
        @Query("dealerId") dealerId: Long,
        @Query("status") status: String?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): RemoteWorkerList

    /**
     * Shares the dealer and status filters with the list but has no paging, and it returns only a
     * count.
     */
    @GET("dbl/worker/count")
    @Headers("Accept: application/json")
    suspend fun getWorkerCount(
        @Header("Authorization") token: String,
        @Query("dealerId") dealerId: Long,
        @Query("status") status: String?
    ): RemoteCount

    @Headers("Accept: application/json")
    @POST("dbl/worker")
    suspend fun createWorker(
        @Header("Authorization") token: String,
        @Body workerInfo: WorkerInfoEntity
    ): BaseRemote

    /**
     * Audit posts a WorkerInfoEntity and, unlike create, decodes the reply as a RemoteWorker
     * rather than the generic BaseRemote.
     */
    @Headers("Accept: application/json")
    @POST("dbl/worker/audit")
    suspend fun auditWorker(
        @Header("Authorization") token: String,
        @Body auditInfo: WorkerInfoEntity
    ): RemoteWorker
}
