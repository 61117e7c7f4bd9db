/*
 * Runs a paged blog search through the blog repository and returns the resulting data-state flow
 * on the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.blogs

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.BlogRepository
import com.elnodor.db.domain.viewstate.BlogViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class SearchBlogUseCase(private val repository: BlogRepository) {

    /**
     * Filter and order travel here as a single string, unlike the separate values
     * FiltrationUseCase saves; page is passed on without any range check.
     */
    operator fun invoke(
        token: Token,
        query: String,
        filterAndOrder: String,
        page: Int
    ): Flow<DataState<BlogViewState>> =
        repository.searchBlogPosts(token, query, filterAndOrder, page)
            .flowOn(Dispatchers.IO)
}
