/*
 * Fetches the article classification list from the remote service and exposes it as a flow of
 * DataState values. getArticleClassifyList builds a one-off NetworkBoundResource on Dispatchers.IO
 * whose request lambda passes the token as a "Token <value>" string, then re-emits all states of
 * the resource's result flow. On a response with code 200, articleClassifyListMapper turns the
 * whole list entity into domain items, which are placed in GetArticleClassifyListFields; any other
 * code becomes a dialog error with the server message.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.ArticleClassifyRemoteDataSource
import com.elnodor.db.data.entity.ArticleClassifyInfoEntity
import com.elnodor.db.data.entity.ArticleClassifyListEntity
import com.elnodor.db.data.mapper.ArticleClassifyListMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.ArticleClassifyRepository
import com.elnodor.db.domain.viewstate.ArticleClassifyViewState
import com.elnodor.db.domain.viewstate.GetArticleClassifyListFields
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import java.net.HttpURLConnection

class ArticleClassifyRepositoryImpl
constructor(
    private val articleClassifyRemoteDataSource: ArticleClassifyRemoteDataSource,
    private val articleClassifyListMapper: ArticleClassifyListMapper
) : ArticleClassifyRepository {

    override fun getArticleClassifyList(token: Token): Flow<DataState<ArticleClassifyViewState>> =
        flow {
            emitAll(object :
                NetworkBoundResource<ArticleClassifyListEntity, ArticleClassifyInfoEntity, ArticleClassifyViewState>(
                    Dispatchers.IO,
                    {
                        articleClassifyRemoteDataSource.getArticleClassifyList("Token ${token.token}")
                    }
                ) {
                // Success depends only on the body code. A 200 response maps the whole entity, so
                // an empty list still returns SUCCESS, while a code such as 401 returns
                // buildDialogError(response.msg) without any mapping.
                override suspend fun handleNetworkSuccess(response: ArticleClassifyListEntity): DataState<ArticleClassifyViewState> {
                    if (response.code == HttpURLConnection.HTTP_OK){
                        return DataState.SUCCESS(
                            ArticleClassifyViewState(
                                getArticleClassifyListFields = GetArticleClassifyListFields(
                                    articleClassifyList = articleClassifyListMapper.mapFromEntity(
                                        response
                                    )
                                )
                            )
                        )
                    } else {
                        return buildDialogError(response.msg)
                    }
                }

            }.result)
        }
}
