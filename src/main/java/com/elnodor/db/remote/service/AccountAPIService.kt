/*
 * Declares Retrofit suspend calls that read and change a member's account. Each call takes the
 * caller's credential as the Authorization header and returns a decoded response model. As with
 * Retrofit's suspend adapters, a non-2xx status surfaces as a thrown exception rather than a
 * returned value.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.data.entity.UserInfoEntity
import com.elnodor.db.remote.model.BaseRemote
import com.elnodor.db.remote.model.RemoteUser
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AccountAPIService {
    /**
     * The id fills the {memberId} path segment, and unlike the update call this request sends no
     * Accept header.
     */
    @GET("dbl/member/{memberId}")
    suspend fun getAccountProperties(
        @Header("Authorization") token: String,
        @Path("memberId") userId: Long
    ): RemoteUser

    @Headers("Accept: application/json")
    @PUT("dbl/member")
    suspend fun updateAccountProperties(
        @Header("Authorization") token: String,
        @Body accountInfo: UserInfoEntity
    ): BaseRemote

    /**
     * Form-encoded: any null password argument is left out of the body entirely rather than sent
     * as an empty field.
     */
    @FormUrlEncoded
    @PUT("dbl/account/change_password/")
    suspend fun changePassword(
        @Header("Authorization") token: String,
        @Field("old_password") currentPwd: String?,
        @Field("new_password") newPwd: String?,
        @Field("confirm_new_password") confirmedPwd: String?
    ): BaseRemote

    /**
     * The Authorization header is filled from a parameter named userId. The member id travels as
     * the raw request body, not in the path.
     */
    @POST("dbl/member/applyDelete")
    suspend fun deleteAccount(
        @Header("Authorization") userId: String,
        @Body userMemberId: Long
    ): BaseRemote

}
