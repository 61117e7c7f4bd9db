/*
 * Declares a single request for the article classify list under a Token, with the outcome emitted
 * as DataState over ArticleClassifyViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.ArticleClassifyViewState
import kotlinx.coroutines.flow.Flow

interface ArticleClassifyRepository : BaseRepository {
    fun getArticleClassifyList(
        token: Token
    ): Flow<DataState<ArticleClassifyViewState>>

}
