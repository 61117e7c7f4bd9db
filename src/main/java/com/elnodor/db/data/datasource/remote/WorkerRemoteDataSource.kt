/*
 * Declares suspend calls that create, audit, list, count, fetch and delete workers, each taking an
 * authorization string. Create and audit send a WorkerInfoEntity, while fetch and delete take only
 * workerId.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.CountEntity
import com.elnodor.db.data.entity.WorkerEntity
import com.elnodor.db.data.entity.WorkerInfoEntity
import com.elnodor.db.data.entity.WorkerListEntity

interface WorkerRemoteDataSource {
    suspend fun createWorker(
        authorization: String,
        worker: WorkerInfoEntity
    ): BaseEntity

    suspend fun auditWorker(
        authorization: String,
        worker: WorkerInfoEntity
    ): BaseEntity

    /**
     * Lists a dealer's workers one page at a time. getWorkerCount takes the same dealerId and
     * status without paging and returns a CountEntity.
     */
    suspend fun getWorkerList(
        authorization: String,
        dealerId: Long,
        status: String?,
        pageNum: Int,
        pageSize: Int
    ): WorkerListEntity

    suspend fun getWorkerCount(
        authorization: String,
        dealerId: Long,
        status: String?
    ): CountEntity

    suspend fun getWorkerDetails(
        authorization: String,
        workerId: Long
    ): WorkerEntity

    suspend fun deleteWorker(
        authorization: String,
        workerId: Long
    ): BaseEntity
}
