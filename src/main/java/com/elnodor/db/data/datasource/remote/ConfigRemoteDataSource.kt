/*
 * Declares one suspend call for a ConfigListEntity; both authorization and configKey may be null.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.ConfigListEntity

interface ConfigRemoteDataSource {
    suspend fun getConfigList(
        authorization: String?,
        configKey: String?
    ): ConfigListEntity
}
