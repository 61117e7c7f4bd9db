/*
 * Fetches a configuration list from the remote service and converts the response into a
 * ConfigListEntity through the injected mapper, keeping no state of its own.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.ConfigRemoteDataSource
import com.elnodor.db.data.entity.ConfigListEntity
import com.elnodor.db.remote.mapper.ConfigListEntityMapper
import com.elnodor.db.remote.service.ConfigAPIService

class ConfigRemoteDataSourceImpl(
    private val configAPIService: ConfigAPIService,
    private val configListEntityMapper: ConfigListEntityMapper
): ConfigRemoteDataSource {

    override suspend fun getConfigList(
        authorization: String?,
        configKey: String?
    ): ConfigListEntity {
        // Both nullable arguments are passed on unchanged, with no check made here.
        return configListEntityMapper.mapFromRemote(configAPIService.getConfigList(authorization, configKey))
    }
}
