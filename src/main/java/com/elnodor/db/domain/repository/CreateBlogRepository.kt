/*
 * Declares blog post creation as a multipart upload under a Token: title and body are OkHttp
 * RequestBody values, the image a MultipartBody.Part, with the outcome as DataState over
 * CreateBlogViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.CreateBlogViewState
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface CreateBlogRepository : BaseRepository {
    fun createNewBlogPost(
        token: Token,
        title: RequestBody,
        body: RequestBody,
        image: MultipartBody.Part
    ): Flow<DataState<CreateBlogViewState>>
}
