/*
 * Fetches single articles and article lists from the remote data source and turns each reply into
 * a Flow of DataState<ArticleViewState>. Each public method returns a cold flow. When it is
 * collected, it builds an anonymous NetworkBoundResource that runs the API call on Dispatchers.IO
 * and then forwards that resource's result flow. The overridden handleNetworkSuccess maps a reply
 * with code 200 through a mapper into view-state fields. Any other reply becomes a dialog error
 * built from the reply's msg.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.ArticleRemoteDataSource
import com.elnodor.db.data.entity.ArticleClassifyInfoEntity
import com.elnodor.db.data.entity.ArticleEntity
import com.elnodor.db.data.entity.ArticleListEntity
import com.elnodor.db.data.mapper.ArticleListMapper
import com.elnodor.db.data.mapper.ArticleMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.ArticleRepository
import com.elnodor.db.domain.viewstate.ArticleViewState
import com.elnodor.db.domain.viewstate.GetArticleDetailsFields
import com.elnodor.db.domain.viewstate.GetArticleListFields
import com.elnodor.db.domain.viewstate.GetHomeArticleListFields
import com.elnodor.db.domain.viewstate.GetMeArticleListFields

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Holds only the remote source and the two mappers, so separate calls share no mutable state
 * through this class.
 */
class ArticleRepositoryImpl(

    private val articleRemoteDataSource: ArticleRemoteDataSource,
    private val articleListMapper: ArticleListMapper,
    private val articleMapper: ArticleMapper


) : ArticleRepository {

    /**
     * Nothing is requested until the returned flow is collected, and each collection builds a new
     * resource and makes a new API call.
     */
    override fun getArticleDetails(
        token: Token,
        articleId: Long
    ): Flow<DataState<ArticleViewState>> {
        return flow {

            // The header value is the token prefixed with "Token ", so a token "abc" is sent as
            // "Token abc".
            val networkBoundResource: NetworkBoundResource<ArticleEntity, ArticleEntity, ArticleViewState> = object : NetworkBoundResource<ArticleEntity, ArticleEntity, ArticleViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = {articleRemoteDataSource.getArticleDetails("Token " + token.token,articleId)}

            ) {
                override suspend fun handleNetworkSuccess(response: ArticleEntity): DataState<ArticleViewState>? {
                    response.apply {
                        // Because a null code never equals 200, only an exact 200 gives SUCCESS; a
                        // null code and a code such as 401 both go to buildDialogError with the
                        // reply's msg.
                        return if (response.code != null && response.code == 200){
                            DataState.SUCCESS(
                                ArticleViewState(
                                    GetArticleDetailsFields(
                                        articleMapper.mapFromEntity(response)
                                    )
                                )
                            )
                        } else
                            buildDialogError(response.msg)
                    }
                }
            }

            val flow = networkBoundResource.result
            // emitAll passes every state produced by the resource into this flow, in order, and
            // the flow completes when that result flow completes.
            emitAll(flow)
        }
    }

    /**
     * Nullable filters are passed to the remote call unchanged, alongside a fixed "0" argument and
     * the paging values.
     */
    override fun getArticleList(
        token: Token,
        articleClassifyId: Long?,
        detailsTitle: String?,
        banner: String?,
        type: String?,
        pageNum : Int,
        pageSize : Int

    ): Flow<DataState<ArticleViewState>> {
        return flow {

            val networkBoundResource: NetworkBoundResource<ArticleListEntity, ArticleClassifyInfoEntity, ArticleViewState> = object : NetworkBoundResource<ArticleListEntity, ArticleClassifyInfoEntity, ArticleViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = { articleRemoteDataSource.getArticleList(
                    "Token " + token.token,
                    articleClassifyId,
                    detailsTitle,
                    banner,
                    type,
                    "0",
                    pageNum,
                    pageSize)}
            ){

                // Only one list field of ArticleViewState is set per reply; the others are omitted
                // and take their constructor defaults.
                override suspend fun handleNetworkSuccess(response: ArticleListEntity): DataState<ArticleViewState>? {
                    response.apply {
                        return if (response.code != null && response.code == 200){
                            // "1" fills the home article list, "2" the me article list, anything else the general list
                            when (type) {
                                "1" -> {
                                    DataState.SUCCESS(
                                        ArticleViewState(
                                            getHomeArticleListFields = GetHomeArticleListFields(
                                                articleListMapper.mapFromEntity(response)
                                            )
                                        )
                                    )
                                }
                                "2" -> {
                                    DataState.SUCCESS(
                                        ArticleViewState(
                                            getMeArticleListFields = GetMeArticleListFields(
                                                articleListMapper.mapFromEntity(response)
                                            )
                                        )
                                    )
                                }
                                else -> {
                                    // A null type also lands here, so calls without a type fill
                                    // getArticleListFields.
                                    DataState.SUCCESS(
                                        ArticleViewState(
                                            getArticleListFields = GetArticleListFields(
                                                articleListMapper.mapFromEntity(response)
                                            )
                                        )
                                    )
                                }
                            }

                        } else
                            buildDialogError(response.msg)
                    }
                }
            }

            val flow = networkBoundResource.result
            // As with details, the request happens only on collection, and a failed code ends in
            // the dialog error state instead of a list.
            emitAll(flow)
        }
    }


}
