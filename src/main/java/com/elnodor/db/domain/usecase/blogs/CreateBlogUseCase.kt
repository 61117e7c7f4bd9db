/*
 * Wraps the blog-creation repository call and returns its flow of data states to callers, with the
 * repository's upstream work moved onto the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.blogs

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.CreateBlogRepository
import com.elnodor.db.domain.viewstate.CreateBlogViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CreateBlogUseCase(private val repository: CreateBlogRepository) {

    /**
     * flowOn moves only the repository flow's upstream execution onto Dispatchers.IO, so whoever
     * collects the result keeps its own context.
     */
    operator fun invoke(
        tokenEntity: Token,
        title: RequestBody,
        body: RequestBody,
        image: MultipartBody.Part
    ): Flow<DataState<CreateBlogViewState>> = repository.createNewBlogPost(
        tokenEntity, title, body, image
    ).flowOn(Dispatchers.IO)
}
