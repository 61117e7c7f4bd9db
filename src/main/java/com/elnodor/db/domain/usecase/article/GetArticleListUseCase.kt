/*
 * Requests a filtered, paged article list from the article repository and returns it as a flow of
 * article states on the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.article

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.ArticleRepository
import com.elnodor.db.domain.viewstate.ArticleViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetArticleListUseCase (
    private val repository: ArticleRepository
){

    /**
     * Filters and paging values are passed on in order and unchecked, so null filters reach the
     * repository as null, and a pageNum or pageSize of zero or below is not rejected here.
     */
    operator fun invoke(
        token: Token,
        articleClassifyId: Long?,
        detailsTitle: String?,
        banner: String?,
        type: String?,
        pageNum: Int,
        pageSize: Int,
    ): Flow<DataState<ArticleViewState>> {
        return repository.getArticleList(
            token,
            articleClassifyId,
            detailsTitle,
            banner,
            type,
            pageNum,
            pageSize
        ).flowOn(Dispatchers.IO)
    }
}
