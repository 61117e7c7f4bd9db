/*
 * Fetches configuration entries, optionally filtered by configKey. A null key or a null token is
 * left out of the request entirely rather than sent empty.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.remote.model.RemoteConfigList
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface ConfigAPIService {
    @Headers("Accept: application/json")
    @GET("dbl/config/list")
    suspend fun getConfigList(
        @Header("Authorization") token: String?,
        @Query("configKey") configKey: String?
    ): RemoteConfigList
}
