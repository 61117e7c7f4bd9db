package com.elnodor.db.remote.service

import com.elnodor.db.data.entity.ProductListEntity
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface ProductAPIService {
    // Answers a page like the other list endpoints: {code, msg, total, rows}. A null name is left out.
    @Headers("Accept: application/json")
    @GET("dbl/product/list")
    suspend fun getProductList(
        @Header("Authorization") token: String?,
        @Query("app") app: String?,
        @Query("name") name: String?
    ): ProductListEntity
}
