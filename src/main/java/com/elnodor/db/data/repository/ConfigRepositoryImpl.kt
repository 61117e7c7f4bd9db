/*
 * Fetches the config list for a key from the backend and hands it to screens as a ConfigViewState
 * flow, with no caching step.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.ConfigRemoteDataSource
import com.elnodor.db.data.entity.ConfigListEntity
import com.elnodor.db.data.mapper.ConfigListMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.ConfigRepository
import com.elnodor.db.domain.viewstate.ConfigViewState
import com.elnodor.db.domain.viewstate.GetConfigListFields
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

class ConfigRepositoryImpl(
    private val configRemoteDataSource: ConfigRemoteDataSource,
    private val configListMapper: ConfigListMapper
) : ConfigRepository {
    override fun getConfigList(token: Token, configKey: String): Flow<DataState<ConfigViewState>> {
        // No cache call is passed, so the flow is LOADING followed by the network result, or by an
        // error dialog if the request throws. A null reply ends the flow after LOADING.
        return object : NetworkBoundResource<ConfigListEntity, ConfigListEntity, ConfigViewState>(
            Dispatchers.IO,
            apiCall = { configRemoteDataSource.getConfigList("Token ${token.token}", configKey) }
        ) {
            override suspend fun handleNetworkSuccess(response: ConfigListEntity): DataState<ConfigViewState> {
                // Only code 200 succeeds, and the mapper then turns the whole reply into the list.
                // Any other code shows msg in an error dialog.
                return if (response.code == 200) {
                    DataState.SUCCESS(ConfigViewState(GetConfigListFields(configListMapper.mapFromEntity(response))))
                } else {
                    buildDialogError(response.msg)
                }
            }
        }.result
    }
}
