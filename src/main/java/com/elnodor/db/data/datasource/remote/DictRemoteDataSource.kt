/*
 * Declares one suspend call for a DictListEntity; dictType is required, while authorization may be
 * null.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.DictListEntity

interface DictRemoteDataSource {
    suspend fun getDictList(
        authorization: String?,
        dictType: String
    ): DictListEntity
}
