/*
 * Adapts a dealer API service to the data layer's dealer data source interface. Each method awaits
 * one suspend call on the service, passes the raw response to the matching mapper, and returns the
 * mapped entity. Only the injected service and mappers are kept between calls. No method catches
 * errors, so anything thrown by the service or a mapper reaches the caller.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.DealerRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.DealerEntity
import com.elnodor.db.data.entity.DealerInfoEntity
import com.elnodor.db.data.entity.DealerListEntity
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.DealerEntityMapper
import com.elnodor.db.remote.mapper.DealerListEntityMapper
import com.elnodor.db.remote.service.DealerAPIService

/**
 * Three mappers are injected, one per response shape: plain result, dealer list and single dealer.
 */
class DealerRemoteDataSourceImpl constructor(
    private val dealerAPIService: DealerAPIService,
    private val dealerEntityMapper: DealerEntityMapper,
    private val dealerListEntityMapper: DealerListEntityMapper,
    private val baseEntityMapper: BaseEntityMapper
) :
    DealerRemoteDataSource {
    override suspend fun createDealer(
        authorization: String,
        dealer: DealerInfoEntity
    ): BaseEntity {
        return baseEntityMapper.mapFromRemote(
            dealerAPIService.createDealer(
                authorization, dealer
            )
        )
    }

    override suspend fun getDealerList(
        authorization: String,
        dealer: DealerInfoEntity
    ): DealerListEntity {
        // Only app, companyName, longitude and latitude are sent, as separate arguments; other
        // fields of the entity are not used here.
        return dealerListEntityMapper.mapFromRemote(
            dealerAPIService.getDealerList(
                authorization,
                dealer.app,
                dealer.companyName,
                dealer.longitude,
                dealer.latitude
            )
        )
    }

    override suspend fun getDealerDetails(
        authorization: String,
        dealerId: Long
    ): DealerEntity {
        return dealerEntityMapper.mapFromRemote(
            dealerAPIService.getDealerDetails(
                authorization, dealerId
            )
        )
    }
}
