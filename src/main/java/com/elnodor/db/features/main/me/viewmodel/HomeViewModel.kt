/*
 * Maps create, update and delete events for a home onto their use cases. Each branch reads the
 * cached session token and builds a HomeInfo from the event fields, plus the account_pk where
 * needed. It then forwards the use case's DataState stream with the mapped token. When no token is
 * cached, the branch calls nothing and the flow completes empty. Event types not matched here fall
 * to the empty else branch.
 */
package com.elnodor.db.features.main.me.viewmodel

import android.util.Log
import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.HomeInfo
import com.elnodor.db.domain.usecase.home.CreateHomeUseCase
import com.elnodor.db.domain.usecase.home.DeleteHomeUseCase
import com.elnodor.db.domain.usecase.home.UpdateHomeUseCase
import com.elnodor.db.domain.viewstate.HomeViewState
import com.elnodor.db.events.HomeEventState
import com.elnodor.db.mapper.TokenMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class HomeViewModel(private val createHomeUseCase: CreateHomeUseCase,
                    private val updateHomeUseCase: UpdateHomeUseCase,
                    private val deleteHomeUseCase: DeleteHomeUseCase,
                    private val sessionManager:SessionManager,
                    private val tokenMapper:TokenMapper
                    ): BaseViewModel<HomeEventState,HomeViewState>() {
    /**
     * Collecting the returned flow handles exactly one event, and only that event's branch runs.
     */
    override fun handleEventState(eventState: HomeEventState): Flow<DataState<HomeViewState>> = flow {
        when(eventState){
            is HomeEventState.CreateHomeEvent->{
                var authTokenView = sessionManager.cachedTokenViewEntity.value//先从缓存中获取权限
                if (authTokenView!=null){
                    // The same account_pk fills both createByMemberId and memberId, so the creator
                    // is also recorded as the member.
                    val home = HomeInfo(
                        tyHomeId = eventState.tyHomeId,
                        name = eventState.name,
                        createByMemberId = authTokenView.account_pk,
                        memberId = authTokenView.account_pk,
                        geoName = eventState.geoName,
                        longitude= eventState.longitude,
                        latitude= eventState.latitude
                    )
                    emitAll(createHomeUseCase.invoke(
                        token = tokenMapper.mapFromView(authTokenView),
                        home
                    ))
                }
            }
            is HomeEventState.UpdateHomeEvent->{
                var authTokenView = sessionManager.cachedTokenViewEntity.value//先从缓存中获取权限
                if (authTokenView!=null){
                    // Only tyHomeId and name are passed, so every other HomeInfo property takes
                    // its default value.
                    val home = HomeInfo(
                        tyHomeId = eventState.tyHomeId,
                        name = eventState.name
                    )
                    emitAll(updateHomeUseCase.invoke(
                        token = tokenMapper.mapFromView(authTokenView),
                        home
                    ))
                }
            }
            is HomeEventState.DeleteHomeEvent->{
                var authTokenView = sessionManager.cachedTokenViewEntity.value//先从缓存中获取权限
                if (authTokenView!=null){
                    // The home is identified by tyHomeId, with the current account passed as
                    // createByMemberId.
                    val home = HomeInfo(
                        tyHomeId = eventState.tyHomeId,
                       createByMemberId = authTokenView.account_pk
                    )
                    // Logs the full HomeInfo at info level before the delete request is made.
                    Log.i("++++++++++","++++++home+++"+home)
                    // The use case receives the token mapped from the same cached view entity that
                    // supplied account_pk above, so both values come from one session read.
                    emitAll(deleteHomeUseCase.invoke(
                        token = tokenMapper.mapFromView(authTokenView),
                        home
                    ))
                }
            }
            else -> {}
        }
    }

    override fun initNewViewState(): HomeViewState = HomeViewState()
}
