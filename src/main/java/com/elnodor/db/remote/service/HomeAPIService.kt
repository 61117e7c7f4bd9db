/*
 * Create, update and delete calls for a home. All three send the full HomeInfoEntity as the body
 * with the token header and return BaseRemote.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.data.entity.HomeInfoEntity
import com.elnodor.db.remote.model.BaseRemote
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

interface HomeAPIService {
    @Headers("Accept: application/json")
    @POST("dbl/home")
    suspend fun createHome(
        @Header("Authorization") token: String,
        @Body homeInfo: HomeInfoEntity
    ): BaseRemote

    @Headers("Accept: application/json")
    @PUT("dbl/home")
    suspend fun updateHome(
        @Header("Authorization") token: String,
        @Body homeInfo: HomeInfoEntity
    ): BaseRemote

    /**
     * Deletion is a POST carrying the whole entity to dbl/home/delete. It is not an HTTP DELETE
     * keyed by id, which is how rooms are removed.
     */
    @Headers("Accept: application/json")
    @POST("dbl/home/delete")
    suspend fun deleteHome(
        @Header("Authorization") token: String,
        @Body homeInfo: HomeInfoEntity
    ): BaseRemote
}
