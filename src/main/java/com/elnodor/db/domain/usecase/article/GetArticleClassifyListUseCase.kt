/*
 * Loads the list of article classifications for a token from its repository as a flow of view
 * states.
 */
package com.elnodor.db.domain.usecase.article

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.ArticleClassifyRepository
import com.elnodor.db.domain.viewstate.ArticleClassifyViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetArticleClassifyListUseCase (
    private val repository: ArticleClassifyRepository
){

    operator fun invoke(
        token: Token
    ): Flow<DataState<ArticleClassifyViewState>> {
        // This call goes to ArticleClassifyRepository rather than ArticleRepository, so it emits
        // ArticleClassifyViewState instead of ArticleViewState.
        return repository.getArticleClassifyList(
            token
        ).flowOn(Dispatchers.IO)
    }
}
