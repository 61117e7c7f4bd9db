/*
 * Turns advice screen events into a flow of data states. An init event emits only a loading state
 * with the flag false. A create event reads the cached session token, maps it for the domain layer
 * and re-emits everything the create use case produces. A token must already be cached in the
 * session manager before a create event, or the flow ends without emitting.
 */
package com.elnodor.db.features.main.me.viewmodel

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.AdviceInfo
import com.elnodor.db.domain.usecase.advice.CreateAdviceUseCase
import com.elnodor.db.domain.viewstate.AdviceViewState
import com.elnodor.db.events.AdviceEventState
import com.elnodor.db.mapper.TokenMapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class AdviceViewModel constructor(
    private val createAdviceUseCase: CreateAdviceUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper
) : BaseViewModel<AdviceEventState, AdviceViewState>() {
    override fun handleEventState(eventState: AdviceEventState): Flow<DataState<AdviceViewState>> {
        return flow {
            when (eventState) {
                is AdviceEventState.InitAdviceEvent -> {
                    emit(DataState.LOADING(false))
                }
                is AdviceEventState.CreateAdviceEvent -> {
                    // With no cached token the call is skipped without any state. The advice info
                    // gets no id, the account key taken from the token, and the text from the
                    // event.
                    sessionManager.cachedTokenViewEntity.value?.let { authToken ->
                        emitAll(createAdviceUseCase.invoke(
                            token = tokenMapper.mapFromView(authToken),
                            adviceInfo = AdviceInfo(null, authToken.account_pk, eventState.advice)
                        ))
                    }
                }
            }

        }
    }

    override fun initNewViewState(): AdviceViewState {
        return AdviceViewState()
    }
}
