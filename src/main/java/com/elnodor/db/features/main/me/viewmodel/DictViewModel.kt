/*
 * Turns a dictionary-list event into a stream of data states. It reads the cached session token,
 * maps it for the use case, and forwards every state the use case emits. If no token is cached,
 * the stream completes without emitting anything.
 */
package com.elnodor.db.features.main.me.viewmodel

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.usecase.dict.GetDictListUseCase
import com.elnodor.db.domain.viewstate.DictViewState
import com.elnodor.db.events.DictEventState
import com.elnodor.db.mapper.TokenMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class DictViewModel(private val getDictListUseCase: GetDictListUseCase,
                    private val sessionManager:SessionManager,
                    private val tokenMapper:TokenMapper):BaseViewModel<DictEventState,DictViewState>(){
    /**
     * The flow builder is cold, so the token lookup and use-case call run only when a collector
     * subscribes to the returned flow.
     */
    override fun handleEventState(eventState: DictEventState): Flow<DataState<DictViewState>> = flow {
        when(eventState){
            is DictEventState.GetDictListEvent->{
                // The cached token is read once per event, at collection time. Null means no
                // session is available.
                var authTokenView = sessionManager.cachedTokenViewEntity.value//先从缓存中获取权限
                if (authTokenView!=null){
                    // emitAll relays each DataState from the use case, in order. The returned flow
                    // ends when the use case's flow ends.
                    emitAll(getDictListUseCase.invoke(
                        tokenEntity = tokenMapper.mapFromView(authTokenView),
                        dictType = eventState.dictType
                    ))
                }
            }
        }
    }

    override fun initNewViewState(): DictViewState = DictViewState()
}
