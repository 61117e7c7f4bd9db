/*
 * Loads configuration entries by key. A list event reads the cached session token, maps it and
 * re-emits the config use case's flow for the event's configKey. If no token is cached, the flow
 * completes without emitting, so callers receive no state at all.
 */
package com.elnodor.db.features.main.me.viewmodel

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.usecase.config.GetConfigListUseCase
import com.elnodor.db.domain.viewstate.ConfigViewState
import com.elnodor.db.events.ConfigEventState
import com.elnodor.db.mapper.TokenMapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class ConfigViewModel constructor(
    private val getConfigListUseCase: GetConfigListUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper
) : BaseViewModel<ConfigEventState, ConfigViewState>() {
    override fun handleEventState(eventState: ConfigEventState): Flow<DataState<ConfigViewState>> {
        return flow {
            when (eventState) {
                is ConfigEventState.GetConfigListEvent -> {
                    // No loading or error state is emitted here; any such states come only from
                    // the use case's own flow.
                    sessionManager.cachedTokenViewEntity.value?.let { authToken ->
                        emitAll(getConfigListUseCase.invoke(
                            token = tokenMapper.mapFromView(authToken),
                            configKey = eventState.configKey,
                        ))
                    }
                }
            }
        }
    }

    override fun initNewViewState(): ConfigViewState {
        return ConfigViewState()
    }
}
