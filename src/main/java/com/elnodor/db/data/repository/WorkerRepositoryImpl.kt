/*
 * Implements the worker repository by wrapping each operation in an anonymous NetworkBoundResource
 * that makes one remote call on Dispatchers.IO and exposes a Flow of DataState carrying a
 * WorkerViewState. Every request sends an authorization string built as "Token " followed by the
 * token value. Each override of handleNetworkSuccess maps the response entity through one of the
 * injected mappers into a single field of WorkerViewState. The create, audit, list and count
 * methods accept only response code 200 and otherwise turn response.msg into a dialog error;
 * delete and details have no such check. No state is kept between calls beyond the injected data
 * source and mappers.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.WorkerRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.CountEntity
import com.elnodor.db.data.entity.WorkerEntity
import com.elnodor.db.data.entity.WorkerInfoEntity
import com.elnodor.db.data.entity.WorkerListEntity
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.data.mapper.CountMapper
import com.elnodor.db.data.mapper.WorkerListMapper
import com.elnodor.db.data.mapper.WorkerMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.domain.repository.WorkerRepository
import com.elnodor.db.domain.viewstate.AuditWorkerFields
import com.elnodor.db.domain.viewstate.DeleteWorkerFields
import com.elnodor.db.domain.viewstate.GetWorkerCountFields
import com.elnodor.db.domain.viewstate.GetWorkerDetailsFields
import com.elnodor.db.domain.viewstate.GetWorkerListFields
import com.elnodor.db.domain.viewstate.WorkerViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Each mapper serves specific methods: baseMapper for delete and audit, workerMapper for details,
 * workerListMapper for the list and countMapper for the count.
 */
class WorkerRepositoryImpl(
    private val workerRemoteDataSource: WorkerRemoteDataSource,
    private val baseMapper: BaseMapper,
    private val workerMapper: WorkerMapper,
    private val workerListMapper: WorkerListMapper,
    private val countMapper: CountMapper
) : WorkerRepository {
    /**
     * All ten worker fields are copied from the domain WorkerInfo into the request entity. Success
     * carries an empty WorkerViewState, so a collector learns only that the server answered with
     * code 200.
     */
    override fun createWorker(token: Token, workerInfo: WorkerInfo): Flow<DataState<WorkerViewState>> {
        return flow {
            // The resource is built inside a cold flow builder, so a new resource object is
            // created each time the returned flow is collected rather than when createWorker is
            // called.
            emitAll(object : NetworkBoundResource<BaseEntity, WorkerInfoEntity, WorkerViewState>(dispatcher = Dispatchers.IO,
                apiCall = {
                    workerRemoteDataSource.createWorker(
                        authorization = "Token ${token.token}",
                        worker = WorkerInfoEntity(
                            dealerId = workerInfo.dealerId,
                            memberId = workerInfo.memberId,
                            workerName = workerInfo.workerName,
                            sex = workerInfo.sex,
                            idCard = workerInfo.idCard,
                            photoFront = workerInfo.photoFront,
                            photoReverse = workerInfo.photoReverse,
                            entryTime = workerInfo.entryTime,
                            homeAdress = workerInfo.homeAdress,
                            contactNumber = workerInfo.contactNumber
                        )
                    )
                }) {
                override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<WorkerViewState>? {
                    // For example, code 200 yields SUCCESS with an empty view state, while 500 or
                    // a null code falls to buildDialogError with the server's msg.
                    return if (response.code == 200) {
                        DataState.SUCCESS(
                            data = WorkerViewState()
                        )
                    } else buildDialogError(message = response.msg)
                }
            }.result)
        }
    }

    /**
     * The resource's result is returned directly, so the resource object is created at call time
     * rather than on collection.
     */
    override fun deleteWorker(token: Token, workerId: Long): Flow<DataState<WorkerViewState>> {
        return object : NetworkBoundResource<BaseEntity, BaseEntity, WorkerViewState>(dispatcher = Dispatchers.IO,
            apiCall = {
                workerRemoteDataSource.deleteWorker(
                    authorization = "Token ${token.token}",
                    workerId = workerId,
                )
            }) {
            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<WorkerViewState>? {
                // The server code is not checked here, so any response, including an error code,
                // arrives as SUCCESS and the collector must inspect DeleteWorkerFields.code.
                val entity = baseMapper.mapFromEntity(response)
                return DataState.SUCCESS(
                    entity.code?.let {
                        WorkerViewState(
                            deleteWorkerFields = DeleteWorkerFields(code = it)
                        )
                    }
                )
            }
        }.result
    }

    /**
     * Only workerId, status and remark are set on the request entity; every other field keeps
     * whatever default WorkerInfoEntity gives it.
     */
    override fun auditWorker(token: Token, workerInfo: WorkerInfo): Flow<DataState<WorkerViewState>> {
        return flow {
            emitAll(object : NetworkBoundResource<BaseEntity, WorkerInfoEntity, WorkerViewState>(dispatcher = Dispatchers.IO,
                apiCall = {
                    workerRemoteDataSource.auditWorker(
                        authorization = "Token ${token.token}",
                        worker = WorkerInfoEntity(
                            workerId = workerInfo.workerId,
                            status = workerInfo.status,
                            remark = workerInfo.remark
                        )
                    )
                }) {
                override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<WorkerViewState>? {
                    // On code 200 the whole mapped BaseEntity is stored in AuditWorkerFields, so
                    // the collector also receives the code and message.
                    return if (response.code == 200) {
                        DataState.SUCCESS(
                            data = WorkerViewState(
                                auditWorkerFields = AuditWorkerFields(
                                    baseMapper.mapFromEntity(response)
                                )
                            )
                        )
                    } else buildDialogError(message = response.msg)
                }
            }.result)
        }
    }

    /**
     * dealerId, status, pageNum and pageSize are passed unchanged to the data source; paging
     * values are not validated here.
     */
    override fun getWorkerList(
        token: Token,
        dealerId: Long,
        status: String,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<WorkerViewState>> {
        return flow {
            emitAll(object : NetworkBoundResource<WorkerListEntity, WorkerInfoEntity, WorkerViewState>(dispatcher = Dispatchers.IO,
                apiCall = {
                    workerRemoteDataSource.getWorkerList(
                        authorization = "Token ${token.token}",
                        dealerId = dealerId,
                        status = status,
                        pageNum = pageNum,
                        pageSize = pageSize
                    )
                }) {
                override suspend fun handleNetworkSuccess(response: WorkerListEntity): DataState<WorkerViewState>? {
                    // The list response's own code decides the outcome: 200 maps the entire
                    // WorkerListEntity through workerListMapper, and anything else becomes a
                    // dialog error using its msg.
                    return if (response.code == 200) {
                        DataState.SUCCESS(
                            data = WorkerViewState(
                                getWorkerListFields = GetWorkerListFields(
                                    workerListMapper.mapFromEntity(response)
                                )
                            )
                        )
                    } else buildDialogError(message = response.msg)
                }
            }.result)
        }
    }

    /**
     * Counts workers for a dealer filtered by status, with the same code-200 rule as the list
     * call.
     */
    override fun getWorkerCount(
        token: Token,
        dealerId: Long,
        status: String
    ): Flow<DataState<WorkerViewState>> {
        return flow {
            emitAll(object : NetworkBoundResource<CountEntity, WorkerInfoEntity, WorkerViewState>(dispatcher = Dispatchers.IO,
                apiCall = {
                    workerRemoteDataSource.getWorkerCount(
                        authorization = "Token ${token.token}",
                        dealerId = dealerId,
                        status = status
                    )
                }) {
                override suspend fun handleNetworkSuccess(response: CountEntity): DataState<WorkerViewState>? {
                    // countMapper converts the CountEntity into the value held by
                    // GetWorkerCountFields.
                    return if (response.code == 200) {
                        DataState.SUCCESS(
                            data = WorkerViewState(
                                getWorkerCountFields = GetWorkerCountFields(
                                    countMapper.mapFromEntity(response)
                                )
                            )
                        )
                    } else buildDialogError(message = response.msg)
                }
            }.result)
        }
    }

    /**
     * Like deleteWorker, this returns the resource's result directly rather than through a flow
     * builder.
     */
    override fun getWorkerDetails(token: Token, workerId: Long): Flow<DataState<WorkerViewState>> {
        return object : NetworkBoundResource<WorkerEntity, WorkerEntity, WorkerViewState>(dispatcher = Dispatchers.IO,
            apiCall = {
                workerRemoteDataSource.getWorkerDetails(
                    authorization = "Token ${token.token}",
                    workerId = workerId
                )
            }) {
            override suspend fun handleNetworkSuccess(response: WorkerEntity): DataState<WorkerViewState>? {
                // No response code is checked: any WorkerEntity that reaches this handler is
                // mapped and emitted as SUCCESS.
                return DataState.SUCCESS(data = WorkerViewState(
                    getWorkerDetailsFields = GetWorkerDetailsFields(workerMapper.mapFromEntity(response))
                ))
            }
        }.result
    }
}
