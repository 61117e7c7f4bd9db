/*
 * The blog operations that screens use: backend calls returned as DataState flows, plus the saved
 * filter and order choices.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.BlogPost
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.BlogViewState
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface BlogRepository : BaseRepository {
    /**
     * filterAndOrder goes both to the backend as its ordering and to the cache search, for example
     * "-username" for authors in descending order.
     */
    fun searchBlogPosts(token: Token, query: String, filterAndOrder: String, page: Int): Flow<DataState<BlogViewState>>

    fun isAuthorOfBlogPosts(token: Token, slug: String): Flow<DataState<BlogViewState>>

    fun deleteBlogPost(token: Token, blogPost: BlogPost): Flow<DataState<BlogViewState>>

    fun updateBlogPost(
        token: Token, slug: String, title: RequestBody, body: RequestBody, image: MultipartBody.Part?
    ): Flow<DataState<BlogViewState>>

    fun saveFilterOptions(filter: String, order: String)

    fun getFilter(): String

    fun getOrder(): String
}
