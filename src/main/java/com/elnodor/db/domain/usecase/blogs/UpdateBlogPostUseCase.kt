/*
 * Sends an edited blog post, keyed by slug, to the blog repository as multipart parts and returns
 * its data-state flow on the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.blogs

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.BlogRepository
import com.elnodor.db.domain.viewstate.BlogViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UpdateBlogPostUseCase(private val repository: BlogRepository) {

    /**
     * Unlike CreateBlogUseCase, image is nullable here, so an update can be sent without an image
     * part, while title and body are still required.
     */
    operator fun invoke(
        token: Token,
        slug: String,
        title: RequestBody,
        body: RequestBody,
        image: MultipartBody.Part?
    ): Flow<DataState<BlogViewState>> = repository.updateBlogPost(
        token,
        slug,
        title,
        body,
        image
    ).flowOn(Dispatchers.IO)
}
