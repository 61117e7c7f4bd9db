/*
 * Declares one authenticated Retrofit call that posts an AdviceInfoEntity as the request body and
 * returns the generic BaseRemote result.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.data.entity.AdviceInfoEntity
import com.elnodor.db.remote.model.BaseRemote
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface AdviceAPIService {
    @Headers("Accept: application/json")
    @POST("dbl/advice")
    suspend fun createAdvice(
        @Header("Authorization") token: String,
        @Body adviceInfo: AdviceInfoEntity
    ): BaseRemote
}
