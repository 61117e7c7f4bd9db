/*
 * Pages through a dealer's orders and creates an order, with the token in the Authorization header
 * for both calls.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.data.entity.OrderInfoEntity
import com.elnodor.db.remote.model.BaseRemote
import com.elnodor.db.remote.model.RemoteOrderList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface OrderAPIService {
    /**
     * dealerId is non-null, so every list request is scoped to one dealer. pageNum and pageSize
     * are always sent.
     */
    @GET("dbl/order/list")
    @Headers("Accept: application/json")
    suspend fun getOrderList(
        @Header("Authorization") token: String,
        @Query("dealerId") dealerId: Long,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): RemoteOrderList

    @Headers("Accept: application/json")
    @POST("dbl/order")
    suspend fun createOrder(
        @Header("Authorization") token: String,
        @Body orderInfo: OrderInfoEntity
    ): BaseRemote
}
