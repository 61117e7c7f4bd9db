/*
 * Declares worker listing, counting, details, creation, audit and deletion under a Token, each
 * emitting DataState over WorkerViewState. The list and count take the same dealerId and status
 * filters.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.domain.viewstate.WorkerViewState
import kotlinx.coroutines.flow.Flow

interface WorkerRepository : BaseRepository {
    /**
     * dealerId and status are both non-null, and paging is always required.
     */
    fun getWorkerList(
        token: Token,
        dealerId: Long,
        status: String,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<WorkerViewState>>

    fun getWorkerDetails(
        token: Token,
        workerId: Long
    ): Flow<DataState<WorkerViewState>>

    fun createWorker(
        token: Token,
        workerInfo: WorkerInfo
    ): Flow<DataState<WorkerViewState>>

    /**
     * Audit takes a full WorkerInfo, as creation does, instead of just a workerId.
     */
    fun auditWorker(
        token: Token,
        workerInfo: WorkerInfo
    ): Flow<DataState<WorkerViewState>>

    fun deleteWorker(
        token: Token,
        workerId: Long
    ): Flow<DataState<WorkerViewState>>

    /**
     * Uses the same dealerId and status as getWorkerList but without paging.
     */
    fun getWorkerCount(
        token: Token,
        dealerId: Long,
        status: String
    ): Flow<DataState<WorkerViewState>>

}
