/*
 * Retrofit calls that read one dealer by id, list dealers, and create a dealer. Each call carries
 * the token as the Authorization header, and the details call sends no Accept header.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.data.entity.DealerInfoEntity
import com.elnodor.db.remote.model.BaseRemote
import com.elnodor.db.remote.model.RemoteDealer
import com.elnodor.db.remote.model.RemoteDealerList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DealerAPIService {
    @GET("dbl/dealer/{dealerId}")
    suspend fun getDealerDetails(
        @Header("Authorization") token: String,
        @Path("dealerId") dealerId: Long
    ): RemoteDealer

    /**
     * Null filters, including the coordinates, are dropped from the query string. Longitude and
     * latitude are independent parameters, so a request can carry only one of them.
     */
    @Headers("Accept: application/json")
    @GET("dbl/dealer/list")
    suspend fun getDealerList(
        @Header("Authorization") token: String,
        @Query("app") app: String?,
        @Query("companyName") companyName: String?,
        @Query("longitude") longitude: Double?,
        @Query("latitude") latitude: Double?,
    ): RemoteDealerList

    @Headers("Accept: application/json")
    @POST("dbl/dealer")
    suspend fun createDealer(
        @Header("Authorization") token: String,
        @Body dealerInfo: DealerInfoEntity
    ): BaseRemote
}
