/*
 * Forwards a token and a slug to the blog repository's author check and returns its data-state
 * flow, shifted onto the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.blogs

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.BlogRepository
import com.elnodor.db.domain.viewstate.BlogViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class IsAuthorBlogPostUseCase(private val repository: BlogRepository) {

    /**
     * The slug is forwarded unchecked, so an empty one still reaches the repository.
     */
    operator fun invoke(
        token: Token,
        slug: String
    ): Flow<DataState<BlogViewState>> = repository.isAuthorOfBlogPosts(
        token, slug
    ).flowOn(Dispatchers.IO)
}
