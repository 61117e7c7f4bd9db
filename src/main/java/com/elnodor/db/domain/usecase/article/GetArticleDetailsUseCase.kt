package com.elnodor.db.domain.usecase.article

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.ArticleRepository
import com.elnodor.db.domain.viewstate.ArticleViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetArticleDetailsUseCase (
    private val repository: ArticleRepository
){

    operator fun invoke(
        token: Token,
        articleId: Long
    ): Flow<DataState<ArticleViewState>> {
        // articleId becomes the repository's second argument unchanged. It is not range-checked
        // here, so zero or negative ids reach the repository.
        return repository.getArticleDetails(
            token,
            articleId
        ).flowOn(Dispatchers.IO)
    }
}
