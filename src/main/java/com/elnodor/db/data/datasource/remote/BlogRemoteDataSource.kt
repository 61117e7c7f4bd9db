/*
 * Backend calls for blog posts. Each one takes the full Authorization value, which the
 * repositories build as "Token " plus the token string. The repositories tell success from refusal
 * by the reply's code (200, 403) or by the returned post's pk.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.BlogPostEntity
import com.elnodor.db.data.entity.BlogPostListEntity
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface BlogRemoteDataSource {
    suspend fun searchBlogPosts(authorization: String, query: String, ordering: String, page: Int): BlogPostListEntity

    suspend fun isAuthorOfBlogPost(authorization: String, slug: String): BaseEntity

    suspend fun deleteBlogPost(authorization: String, slug: String): BaseEntity

    suspend fun updateBlogPost(
        authorization: String, slug: String, title: RequestBody, body: RequestBody, image: MultipartBody.Part?
    ): BlogPostEntity

    suspend fun createBlogPost(
        authorization: String, title: RequestBody, body: RequestBody, image: MultipartBody.Part?
    ): BlogPostEntity
}
