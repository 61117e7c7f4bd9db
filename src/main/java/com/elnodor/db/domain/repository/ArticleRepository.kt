/*
 * Declares two article reads under a Token, one for a single article by articleId and one for a
 * paged list, both emitting DataState over ArticleViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.ArticleViewState
import kotlinx.coroutines.flow.Flow

interface ArticleRepository : BaseRepository {

    fun getArticleDetails(
        token: Token,
        articleId: Long
    ): Flow<DataState<ArticleViewState>>

    /**
     * The four filters are nullable, while pageNum and pageSize are plain Ints that must always be
     * given.
     */
    fun getArticleList(
        token: Token,
        articleClassifyId: Long?,
        detailsTitle: String?,
        banner: String?,
        type: String?,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<ArticleViewState>>

}
