/*
 * Fetches dictionary entries of one type. The type string fills the {dictType} path segment, while
 * a null token only drops the Authorization header.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.remote.model.RemoteDictList
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

interface DictAPIService {
    @Headers("Accept: application/json")
    @GET("dbl/dict/type/{dictType}")
    suspend fun getDictList(
        @Header("Authorization") token: String?,
        @Path("dictType") key: String
    ): RemoteDictList
}
