/*
 * Fetches article details and paged article lists. Each event reads the session manager's cached
 * token, maps it through the token mapper and re-emits the matching use case's flow of data
 * states. With no cached token the flow completes empty. The details path needs an article id,
 * while the list path forwards the event's filters and page number with a fixed page size.
 */
package com.elnodor.db.features.main.me.viewmodel

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.usecase.article.GetArticleDetailsUseCase
import com.elnodor.db.domain.usecase.article.GetArticleListUseCase
import com.elnodor.db.domain.viewstate.ArticleViewState
import com.elnodor.db.events.ArticleEventState
import com.elnodor.db.mapper.TokenMapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class ArticleViewModel constructor(
    private val getArticleDetailsUseCase: GetArticleDetailsUseCase,
    private val getArticleListUseCase: GetArticleListUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper
) : BaseViewModel<ArticleEventState, ArticleViewState>() {

    override fun handleEventState(eventState: ArticleEventState): Flow<DataState<ArticleViewState>> {
        return flow {
            when (eventState) {
                is ArticleEventState.GetArticleDetails -> {
                    // articleId must be set on a details event. If it is null, the !! throws a
                    // NullPointerException when the flow is collected, not when the event is
                    // created.
                    sessionManager.cachedTokenViewEntity.value?.let { authToken ->
                        emitAll(getArticleDetailsUseCase.invoke(
                            token = tokenMapper.mapFromView(authToken),
                            articleId = eventState.articleId!!
                        ))
                    }
                }
                is ArticleEventState.GetArticleList -> {
                    // Classify id, title, banner and type are passed through unchanged. The page
                    // size is fixed at 10, so the event only chooses which page is requested.
                    sessionManager.cachedTokenViewEntity.value?.let { authToken ->
                        emitAll(getArticleListUseCase.invoke(
                            token = tokenMapper.mapFromView(authToken),
                            articleClassifyId = eventState.articleClassifyId,
                            detailsTitle = eventState.detailsTitle,
                            banner = eventState.banner,
                            type = eventState.type,
                            pageNum = eventState.pageNum,
                            pageSize = 10
                        ))
                    }
                }
            }
        }
    }

    override fun initNewViewState(): ArticleViewState {
        return ArticleViewState()
    }
}
