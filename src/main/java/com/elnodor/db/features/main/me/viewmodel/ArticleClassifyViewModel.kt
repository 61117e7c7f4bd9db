/*
 * Serves article classify lists and holds one selected classify item for observers. A list event
 * reads the cached session token, maps it and re-emits the list use case's flow, emitting nothing
 * when no token is cached. Separately, setValue stores a chosen item in a private mutable
 * LiveData, which is exposed read-only through cachedArticleClassifyViewEntity.
 */
package com.elnodor.db.features.main.me.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.usecase.article.GetArticleClassifyListUseCase
import com.elnodor.db.domain.viewstate.ArticleClassifyViewState
import com.elnodor.db.events.ArticleClassifyEventState
import com.elnodor.db.mapper.TokenMapper
import com.elnodor.db.model.ArticleClassifyView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class ArticleClassifyViewModel constructor(
    private val getArticleClassifyListUseCase: GetArticleClassifyListUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper
) : BaseViewModel<ArticleClassifyEventState, ArticleClassifyViewState>() {
    private val _cachedArticleClassify = MutableLiveData<ArticleClassifyView>()
    val cachedArticleClassifyViewEntity: LiveData<ArticleClassifyView>
        get() = _cachedArticleClassify



    override fun handleEventState(eventState: ArticleClassifyEventState): Flow<DataState<ArticleClassifyViewState>> {
        return flow {
            when (eventState) {
                is ArticleClassifyEventState.GetArticleClassifyList -> {
                    sessionManager.cachedTokenViewEntity.value?.let { authToken ->
                        emitAll(getArticleClassifyListUseCase.invoke(
                            token = tokenMapper.mapFromView(authToken)
                        ))
                    }
                }
            }
        }
    }

    override fun initNewViewState(): ArticleClassifyViewState {
        return ArticleClassifyViewState()
    }

    /**
     * A null input is ignored, so the last stored item stays. The write is launched on the main
     * dispatcher because LiveData values must be set on the main thread. It runs after this call
     * returns, so a read made right after setValue may still see the old item.
     */
    fun setValue(newValue: ArticleClassifyView?) {
        GlobalScope.launch(Dispatchers.Main) {
            if (newValue != null) {
                _cachedArticleClassify.value = newValue
            }
        }
    }
}
