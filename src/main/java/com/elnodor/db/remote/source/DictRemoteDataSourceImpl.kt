/*
 * Fetches a dictionary list of the given type from the remote API and hands the raw response to
 * the mapper, which produces the data-layer DictListEntity.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.DictRemoteDataSource
import com.elnodor.db.data.entity.DictListEntity
import com.elnodor.db.remote.mapper.DictListEntityMapper
import com.elnodor.db.remote.service.DictAPIService

class DictRemoteDataSourceImpl (private val dictAPIService: DictAPIService,
                    private val dictListEntityMapper: DictListEntityMapper
): DictRemoteDataSource{
    override suspend fun getDictList(authorization: String?, dictType:String): DictListEntity {
        // The authorization value is forwarded as is, so a null one reaches the service unchanged.
        return dictListEntityMapper.mapFromRemote(dictAPIService.getDictList(authorization, dictType))
    }
}
