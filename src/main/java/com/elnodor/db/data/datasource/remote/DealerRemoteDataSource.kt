/*
 * Declares suspend calls to create a dealer, list dealers and fetch one dealer by dealerId, each
 * with an authorization string.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.DealerEntity
import com.elnodor.db.data.entity.DealerInfoEntity
import com.elnodor.db.data.entity.DealerListEntity

interface DealerRemoteDataSource {
    suspend fun createDealer(authorization: String, dealer: DealerInfoEntity): BaseEntity

    /**
     * Takes a whole DealerInfoEntity and no pageNum or pageSize.
     */
    suspend fun getDealerList(authorization: String, dealer: DealerInfoEntity): DealerListEntity

    suspend fun getDealerDetails(authorization: String, dealerId: Long): DealerEntity
}
