/*
 * Uploads a single multipart part to common/upload without any Authorization header and returns
 * the server's RemoteFile model.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.remote.model.RemoteFile
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FileAPIService {
    @Multipart
    @POST("common/upload")
    suspend fun uploadFile(@Part data: MultipartBody.Part): RemoteFile
}
