/*
 * Fetches a config list for a given key from the config repository and exposes it as a data-state
 * flow on the IO dispatcher.
 */
package com.elnodor.db.domain.usecase.config

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.ConfigRepository
import com.elnodor.db.domain.viewstate.ConfigViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetConfigListUseCase(private val repository: ConfigRepository) {

    /**
     * The key is passed through as given; which list comes back is decided entirely by the
     * repository.
     */
    operator fun invoke(
        token: Token,
        configKey: String
    ): Flow<DataState<ConfigViewState>> = repository.getConfigList(
        token, configKey
    ).flowOn(Dispatchers.IO)
}
