/*
 * Exposes deletion of a blog post as the blog repository's flow of data states, with its upstream
 * work run on the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.blogs

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.BlogPost
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.BlogRepository
import com.elnodor.db.domain.viewstate.BlogViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class DeleteBlogPostUseCase(private val repository: BlogRepository) {

    /**
     * No check is made here on the token or the post; both pass straight to the repository
     * unchanged.
     */
    operator fun invoke(
        token: Token,
        blogPost: BlogPost
    ): Flow<DataState<BlogViewState>> = repository.deleteBlogPost(token, blogPost)
        .flowOn(Dispatchers.IO)
}
