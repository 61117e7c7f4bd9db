/*
 * Exposes dealer create, list and detail requests as flows of DataState<DealerViewState>. Each one
 * wraps its remote call in an anonymous NetworkBoundResource, given Dispatchers.IO, and returns
 * that resource's result flow. Every call sends the token as the string "Token " followed by its
 * value. Domain DealerInfo is mapped to an entity before sending, and returned entities are mapped
 * back to domain models. Each handler treats code 200 as success and turns any other code into a
 * dialog error carrying the server's msg.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.DealerRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.DealerEntity
import com.elnodor.db.data.entity.DealerInfoEntity
import com.elnodor.db.data.entity.DealerListEntity
import com.elnodor.db.data.mapper.DealerInfoMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Dealer
import com.elnodor.db.domain.model.DealerInfo
import com.elnodor.db.domain.model.DealerList
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.DealerRepository
import com.elnodor.db.domain.viewstate.DealerViewState
import com.elnodor.db.domain.viewstate.GetDealerDetailsFields
import com.elnodor.db.domain.viewstate.GetDealerListFields
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * The class keeps no state beyond the data source and mapper, so each call builds a fresh
 * resource.
 */
class DealerRepositoryImpl(
    private val dealerRemoteDataSource: DealerRemoteDataSource,
    private val dealerInfoMapper: DealerInfoMapper
) : DealerRepository {
    override fun createDealer(
        token: Token,
        dealerInfo: DealerInfo
    ): Flow<DataState<DealerViewState>> {
        return flow {
            // Because flow {} is cold, this resource and its request lambda are only created when
            // the returned flow is collected, and emitAll re-emits everything the resource
            // produces.
            val result = object : NetworkBoundResource<BaseEntity, DealerInfoEntity, DealerViewState>(
                Dispatchers.IO,
                {
                    dealerRemoteDataSource.createDealer(
                        "Token ${token.token}",
                        dealerInfoMapper.mapToEntity(dealerInfo)
                    )
                }
            ) {
                override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<DealerViewState> {
                    return if (response.code == 200) {
                        val state =
                            DealerViewState()
                        DataState.SUCCESS(state)
                    } else {
                        buildDialogError(response.msg)
                    }
                }
            }.result
            emitAll(result)
        }
    }

    override fun getDealerList(
        token: Token,
        dealerInfo: DealerInfo
    ): Flow<DataState<DealerViewState>> {
        return flow {
            val result = object : NetworkBoundResource<DealerListEntity, DealerInfoEntity, DealerViewState>(
                Dispatchers.IO,
                {
                    dealerRemoteDataSource.getDealerList(
                        "Token ${token.token}",
                        dealerInfoMapper.mapToEntity(dealerInfo)
                    )
                }
            ) {
                override suspend fun handleNetworkSuccess(response: DealerListEntity): DataState<DealerViewState> {
                    return if (response.code == 200) {
                        val total = response.total
                        // Rows stay null when the server omits them and otherwise become a mutable
                        // list of mapped DealerInfo. The total is copied from the server rather
                        // than counted, so a page with total 5 and 2 rows yields DealerList(5, two
                        // items).
                        val rows =
                            response.rows?.map { dealerInfoMapper.mapFromEntity(it) }?.toMutableList()
                        val state =
                            DealerViewState(GetDealerListFields(DealerList(total, rows)))
                        DataState.SUCCESS(state)
                    } else {
                        buildDialogError(response.msg)
                    }
                }
            }.result
            emitAll(result)
        }
    }

    override fun getDealerDetails(
        token: Token,
        dealerId: Long
    ): Flow<DataState<DealerViewState>> {
        // Unlike the other two methods, this resource is built as soon as getDealerDetails is
        // called, and its result flow is returned directly rather than wrapped in an outer flow.
        return object : NetworkBoundResource<DealerEntity, DealerEntity, DealerViewState>(
            Dispatchers.IO,
            {
                dealerRemoteDataSource.getDealerDetails("Token ${token.token}", dealerId)
            }
        ) {
            override suspend fun handleNetworkSuccess(response: DealerEntity): DataState<DealerViewState> {
                // Any code other than 200 becomes a dialog error carrying the server's msg; null data
                // yields a Dealer wrapping null.
                return if (response.code != 200) buildDialogError(response.msg) else response.let { dealerEntity ->
                    val state = DealerViewState(
                        getDealerDetailsFields = GetDealerDetailsFields(Dealer(dealerEntity.data?.let {
                            dealerInfoMapper.mapFromEntity(
                                it
                            )
                        }))
                    )
                    DataState.SUCCESS(state)
                }
            }
        }.result
    }
}
