/*
 * Sends create, update and delete requests for a home to the remote API, each carrying the
 * caller's authorization value and the full HomeInfoEntity. The same mapper turns every response
 * into a generic BaseEntity, so all three operations return one result type.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.HomeRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.HomeInfoEntity
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.service.HomeAPIService

class HomeRemoteDataSourceImpl(private val homeAPIService: HomeAPIService,
                               private val baseEntityMapper: BaseEntityMapper
): HomeRemoteDataSource {
    override suspend fun createHome(authorization: String, home: HomeInfoEntity):BaseEntity{
        return baseEntityMapper.mapFromRemote(homeAPIService.createHome(authorization,home))
    }

    override suspend fun updateHome(authorization: String, home: HomeInfoEntity):BaseEntity{
        return baseEntityMapper.mapFromRemote(homeAPIService.updateHome(authorization,home))
    }
    /**
     * Delete also sends the whole entity rather than only an identifier.
     */
    override suspend fun deleteHome(authorization: String, home: HomeInfoEntity):BaseEntity{
        return baseEntityMapper.mapFromRemote(homeAPIService.deleteHome(authorization,home))
    }
}
