/*
 * Implements AdviceRemoteDataSource by handing advice creation to AdviceAPIService and converting
 * its reply into a data-layer BaseEntity.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.AdviceRemoteDataSource
import com.elnodor.db.data.entity.AdviceInfoEntity
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.service.AdviceAPIService

class AdviceRemoteDataSourceImpl (private val adviceAPIService: AdviceAPIService, private val baseEntityMapper: BaseEntityMapper) : AdviceRemoteDataSource {
    override suspend fun createAdvice(authorization: String, advice: AdviceInfoEntity): BaseEntity {
        // Both arguments reach the service unchanged; if the service call throws, the mapper never
        // runs and the exception reaches the caller.
        return baseEntityMapper.mapFromRemote(adviceAPIService.createAdvice(authorization, advice))
    }
}
