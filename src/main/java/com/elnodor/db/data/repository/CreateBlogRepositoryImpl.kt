/*
 * Publishes a new blog post through the backend and, once it is accepted, adds it to the Room
 * cache so cached searches can return it. The flow follows the NetworkBoundResource sequence:
 * LOADING, then a success toast or an error dialog.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.cache.BlogCacheDataSource
import com.elnodor.db.data.datasource.remote.BlogRemoteDataSource
import com.elnodor.db.data.entity.BlogPostEntity
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.CreateBlogRepository
import com.elnodor.db.domain.viewstate.CreateBlogViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CreateBlogRepositoryImpl(
    private val blogRemoteDataSource: BlogRemoteDataSource,
    private val blogCacheDataSource: BlogCacheDataSource
) : CreateBlogRepository {

    override fun createNewBlogPost(
        token: Token, title: RequestBody, body: RequestBody, image: MultipartBody.Part
    ): Flow<DataState<CreateBlogViewState>> =
        object : NetworkBoundResource<BlogPostEntity, Unit, CreateBlogViewState>(
            dispatcher = Dispatchers.IO,
            apiCall = { blogRemoteDataSource.createBlogPost("Token " + token.token, title, body, image) }
        ) {
            // A reply without a post (pk 0) is the backend's refusal, with its reason in msg
            override suspend fun updateCache(networkObject: BlogPostEntity) {
                // Both this method and handleNetworkSuccess test pk. A refusal is therefore never
                // cached and ends as a dialog showing msg, while an accepted post is inserted
                // before the success is emitted.
                if (networkObject.pk > 0) blogCacheDataSource.insert(networkObject)
            }

            override suspend fun handleNetworkSuccess(response: BlogPostEntity): DataState<CreateBlogViewState> =
                if (response.pk > 0)
                    // The view state is empty, and the backend's msg is the toast text.
                    DataState.SUCCESS(CreateBlogViewState(), StateMessage(response.msg, UIComponentType.TOAST, MessageType.SUCCESS))
                else buildDialogError(response.msg)
        }.result
}
