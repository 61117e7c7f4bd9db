/*
 * Turns maintenance-record operations (create, fetch details, update, list a page, count) into
 * flows of DataState<MaintenanceViewState>. Each method builds an anonymous NetworkBoundResource
 * on Dispatchers.IO. Its apiCall calls the remote data source with the token prefixed by "Token ",
 * and its handleNetworkSuccess turns a response code of 200 into SUCCESS with one matching
 * view-state field filled. Any other or missing code becomes buildDialogError with the response
 * message. The outer flow re-emits whatever the resource's result flow produces. The class keeps
 * no mutable state; mappers convert domain models to entities on the way out and entities back to
 * domain models on the way in.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.MaintenanceRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.CountEntity
import com.elnodor.db.data.entity.MaintenanceEntity
import com.elnodor.db.data.entity.MaintenanceInfoEntity
import com.elnodor.db.data.entity.MaintenanceListEntity
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.data.mapper.CountMapper
import com.elnodor.db.data.mapper.MaintenanceListMapper
import com.elnodor.db.data.mapper.MaintenanceMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Maintenance
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.MaintenanceRepository
import com.elnodor.db.domain.viewstate.GetDealerMaintenanceListCountFields
import com.elnodor.db.domain.viewstate.GetMaintenanceDetailsFields
import com.elnodor.db.domain.viewstate.GetMaintenanceListFields
import com.elnodor.db.domain.viewstate.GetWorkerMaintenanceListCountFields
import com.elnodor.db.domain.viewstate.MaintenanceViewState
import com.elnodor.db.domain.viewstate.UpdateMaintenanceFields
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Repository : interface to fetch data from somewhere in order to emit the DataState<T> generic data
 * to the viewmodel
 */
class MaintenanceRepositoryImpl constructor(
    private val maintenanceRemoteDataSource: MaintenanceRemoteDataSource,
    private val maintenanceMapper: MaintenanceMapper,
    private val baseMapper: BaseMapper,
    private val maintenanceListMapper: MaintenanceListMapper,
    private val countMapper: CountMapper,
) :
    MaintenanceRepository {

    /**
     * The domain MaintenanceInfo is wrapped in a Maintenance before mapping, because the mapper's
     * mapToEntity takes that type and returns a wrapper whose data may be null.
     */
    override fun createMaintenance(
        token: Token,
        maintenance: MaintenanceInfo,
    ): Flow<DataState<MaintenanceViewState>> = flow {

        val networkBoundResource = object : NetworkBoundResource<BaseEntity, MaintenanceInfoEntity, MaintenanceViewState>(
            dispatcher = Dispatchers.IO,
            apiCall = {
                // No request is sent when the mapper yields no entity
                maintenanceMapper.mapToEntity(Maintenance(maintenance)).data?.let { entity ->
                    maintenanceRemoteDataSource.createMaintenance("Token ${token.token}", entity)
                }
            })
        {
            // On code 200 the returned BaseEntity is discarded and an empty MaintenanceViewState
            // is emitted, so callers learn only that the create succeeded; any other or null code
            // yields a dialog error carrying response.msg.
            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<MaintenanceViewState> {
                return if (response.code != null && response.code == 200) {
                    DataState.SUCCESS(MaintenanceViewState())
                } else {
                    buildDialogError(response.msg)
                }
            }
        }

        // Everything the resource produces is forwarded unchanged into this flow, so no request is
        // built until a collector subscribes.
        emitAll(networkBoundResource.result)
    }

    /**
     * maintenanceRecordId is nullable and is passed to the data source as-is, so this method adds
     * no check for a missing id.
     */
    override fun getMaintenanceDetails(
        token: Token,
        maintenanceRecordId: Long?,
    ): Flow<DataState<MaintenanceViewState>> = flow {

        val networkBoundResource = object :
            NetworkBoundResource<MaintenanceEntity, MaintenanceInfoEntity, MaintenanceViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = { maintenanceRemoteDataSource.getMaintenanceDetails("Token ${token.token}", maintenanceRecordId) })
        {
            // The full MaintenanceEntity is mapped back to the domain type and placed in
            // getMaintenanceDetailsFields; every other view-state field keeps its default.
            override suspend fun handleNetworkSuccess(response: MaintenanceEntity): DataState<MaintenanceViewState> {
                return if (response.code != null && response.code == 200) {
                    DataState.SUCCESS(MaintenanceViewState(getMaintenanceDetailsFields = GetMaintenanceDetailsFields(
                        maintenanceMapper.mapFromEntity(response)
                    )))
                } else {
                    buildDialogError(response.msg)
                }
            }
        }

        emitAll(networkBoundResource.result)
    }

    /**
     * Mirrors createMaintenance, mapping the same way, but calls the update endpoint.
     */
    override fun updateMaintenance(
        token: Token,
        maintenance: MaintenanceInfo,
    ): Flow<DataState<MaintenanceViewState>> = flow {

        val networkBoundResource = object : NetworkBoundResource<BaseEntity, MaintenanceInfoEntity, MaintenanceViewState>(
            dispatcher = Dispatchers.IO,
            apiCall = {
                // No request is sent when the mapper yields no entity
                maintenanceMapper.mapToEntity(Maintenance(maintenance)).data?.let { entity ->
                    maintenanceRemoteDataSource.updateMaintenance("Token ${token.token}", entity)
                }
            })
        {
            // Unlike create, the success branch maps the BaseEntity through baseMapper and exposes
            // it in updateMaintenanceFields, so the server's reply reaches the caller.
            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<MaintenanceViewState> {
                return if (response.code != null && response.code == 200) {
                    DataState.SUCCESS(MaintenanceViewState(
                        updateMaintenanceFields = UpdateMaintenanceFields(
                            baseMapper.mapFromEntity(response)
                        )
                    ))
                } else {
                    buildDialogError(response.msg)
                }
            }
        }

        emitAll(networkBoundResource.result)
    }

    /**
     * Every filter except the token and the paging values may be null; all are forwarded
     * positionally to the data source in the same order they are declared here.
     */
    override fun getMaintenanceRecordList(
        token: Token,
        dealerId: Long?,
        workerId: Long?,
        memberId: Long?,
        deviceId: Long?,
        type: String?,
        status: Int?,
        pageNum: Int,
        pageSize: Int,
    ): Flow<DataState<MaintenanceViewState>> = flow {

        val networkBoundResource = object :
            NetworkBoundResource<MaintenanceListEntity, MaintenanceInfoEntity, MaintenanceViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = {
                    maintenanceRemoteDataSource.getMaintenanceRecordList(
                        "Token ${token.token}",
                        dealerId,
                        workerId,
                        memberId,
                        deviceId,
                        type,
                        status,
                        pageNum,
                        pageSize
                    )
                }) {
            // The status placed in GetMaintenanceListFields is this call's own parameter, not a
            // value read from the response, so the emitted page stays tagged with the filter that
            // requested it.
            override suspend fun handleNetworkSuccess(response: MaintenanceListEntity): DataState<MaintenanceViewState> {
                return if (response.code != null && response.code == 200) {
                    DataState.SUCCESS(MaintenanceViewState(
                        getMaintenanceListFields = GetMaintenanceListFields(
                            status,
                            maintenanceListMapper.mapFromEntity(response)
                        )
                    ))
                } else {
                    buildDialogError(response.msg)
                }
            }
        }

        emitAll(networkBoundResource.result)
    }

    /**
     * Unlike the list call, status here is a String rather than an Int, and no type, device or
     * paging arguments are sent.
     */
    override fun getMaintenanceRecordListCount(
        token: Token,
        dealerId: Long?,
        workerId: Long?,
        memberId: Long?,
        status: String?,
    ): Flow<DataState<MaintenanceViewState>> = flow {

        // CountEntity serves as both the response and entity type arguments of the resource.
        val networkBoundResource = object :
            NetworkBoundResource<CountEntity, CountEntity, MaintenanceViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = {
                    maintenanceRemoteDataSource.getMaintenanceRecordListCount(
                        "Token ${token.token}",
                        dealerId,
                        workerId,
                        memberId,
                        status
                    )
                }) {
            override suspend fun handleNetworkSuccess(response: CountEntity): DataState<MaintenanceViewState> {
                return if (response.code != null && response.code == 200) {
                    // The slot is chosen only by whether workerId is null: dealerId=5 with
                    // workerId=null fills the dealer count, while dealerId=5 with workerId=7 fills
                    // the worker count. dealerId and memberId never affect this choice.
                    if (workerId == null) {
                        DataState.SUCCESS(
                            MaintenanceViewState(
                                getDealerMaintenanceListCountFields = GetDealerMaintenanceListCountFields(
                                    countMapper.mapFromEntity(response)
                                ))
                        )
                    } else {
                        // Both branches map the same response through countMapper; they differ
                        // only in which view-state field receives the result, so both counts can
                        // share one MaintenanceViewState type.
                        DataState.SUCCESS(
                            MaintenanceViewState(
                                getWorkerMaintenanceListCountFields = GetWorkerMaintenanceListCountFields(
                                    countMapper.mapFromEntity(response)
                                ))
                        )
                    }
                } else {
                    buildDialogError(response.msg)
                }
            }
        }

        // As in the other methods, the outer flow adds nothing of its own, so any loading or error
        // states come only from the resource's result flow.
        emitAll(networkBoundResource.result)
    }

}
