/*
 * Unauthenticated Retrofit calls for login, registration and password reset; none of them sends an
 * Authorization header. All three take the same Auth body type. Login and register return a
 * RemoteUser, while reset returns only BaseRemote.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.remote.model.Auth
import com.elnodor.db.remote.model.BaseRemote
import com.elnodor.db.remote.model.RemoteUser
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

interface AuthAPIService {
    @Headers("Accept: application/json")
    @POST("dbl/member/login")
    suspend fun login(@Body loginInfo: Auth): RemoteUser

    @Headers("Accept: application/json")
    @POST("dbl/member/register")
    suspend fun register(@Body registerInfo: Auth): RemoteUser

    @Headers("Accept: application/json")
    @PUT("dbl/member/editPwd")
    suspend fun resetPassword(@Body pwdInfo: Auth): BaseRemote
}
