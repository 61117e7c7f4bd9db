/*
 * Declares the blog backend calls as suspend functions for Retrofit: a list search with query,
 * ordering and page, an author check and a delete that answer only the code/msg envelope, and a
 * multipart update and create that answer the saved post. Each call takes its Authorization header
 * value from the caller.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.remote.model.BaseRemote
import com.elnodor.db.remote.model.RemoteBlogPost
import com.elnodor.db.remote.model.RemoteBlogPostList
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface BlogAPIService {
    @GET("dbl/blog/list")
    suspend fun searchListBlogPosts(
        @Header("Authorization") authorization: String,
        @Query("search") query: String,
        @Query("ordering") ordering: String,
        @Query("page") page: Int
    ): RemoteBlogPostList

    @GET("dbl/blog/{slug}/is_author")
    suspend fun isAuthorOfBlogPost(
        @Header("Authorization") authorization: String,
        @Path("slug") slug: String
    ): BaseRemote

    @DELETE("dbl/blog/{slug}")
    suspend fun deleteBlogPost(
        @Header("Authorization") authorization: String,
        @Path("slug") slug: String
    ): BaseRemote

    /**
     * Title and body are named parts. Retrofit leaves out a null image part, so the request then
     * carries only title and body.
     */
    @Multipart
    @PUT("dbl/blog/{slug}")
    suspend fun updateBlog(
        @Header("Authorization") authorization: String,
        @Path("slug") slug: String,
        @Part("title") title: RequestBody,
        @Part("body") body: RequestBody,
        @Part image: MultipartBody.Part?
    ): RemoteBlogPost

    @Multipart
    @POST("dbl/blog")
    suspend fun createBlog(
        @Header("Authorization") authorization: String,
        @Part("title") title: RequestBody,
        @Part("body") body: RequestBody,
        @Part image: MultipartBody.Part?
    ): RemoteBlogPost
}

/**
 * Retrofit builds the implementation from these annotations against its configured base URL.
 */
fun provideBlogAPI(retrofit: Retrofit): BlogAPIService = retrofit.create(BlogAPIService::class.java)
