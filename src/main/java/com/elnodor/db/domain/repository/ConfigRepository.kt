/*
 * Declares one request for config entries matching configKey under a Token, emitting DataState
 * over ConfigViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.ConfigViewState
import kotlinx.coroutines.flow.Flow

interface ConfigRepository : BaseRepository {
    fun getConfigList(
        token: Token,
        configKey: String
    ): Flow<DataState<ConfigViewState>>

}
