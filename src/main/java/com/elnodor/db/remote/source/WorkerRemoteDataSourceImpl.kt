/*
 * Implements the worker remote data source: each method passes its authorization string and
 * arguments unchanged to the worker API service, then converts the reply with the mapper that
 * matches the result type. Create and delete use the base mapper, list, count and detail each use
 * their own mapper, and audit reuses the worker mapper. No state is kept between calls, so the
 * methods can run in any order.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.WorkerRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.CountEntity
import com.elnodor.db.data.entity.WorkerEntity
import com.elnodor.db.data.entity.WorkerInfoEntity
import com.elnodor.db.data.entity.WorkerListEntity
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.CountEntityMapper
import com.elnodor.db.remote.mapper.WorkerEntityMapper
import com.elnodor.db.remote.mapper.WorkerListEntityMapper
import com.elnodor.db.remote.service.WorkerAPIService

class WorkerRemoteDataSourceImpl constructor(private val workerAPIService: WorkerAPIService,
                                             private val workerEntityMapper: WorkerEntityMapper,
                                             private val baseEntityMapper: BaseEntityMapper,
                                             private val workerListEntityMapper: WorkerListEntityMapper,
                                             private val countEntityMapper: CountEntityMapper) :
    WorkerRemoteDataSource {
    override suspend fun createWorker(
        authorization: String,
        worker: WorkerInfoEntity
    ): BaseEntity {
        return baseEntityMapper.mapFromRemote(workerAPIService.createWorker(authorization, worker))
    }

    override suspend fun deleteWorker(authorization: String, workerId: Long): BaseEntity {
        return baseEntityMapper.mapFromRemote(workerAPIService.deleteWorker(authorization, workerId))
    }

    override suspend fun auditWorker(
        authorization: String,
        worker: WorkerInfoEntity
    ): BaseEntity {
        // Maps the audit reply with the same worker mapper as getWorkerDetails, not the base
        // mapper used by create and delete, and the caller sees the result only as a BaseEntity.
        return workerEntityMapper.mapFromRemote(workerAPIService.auditWorker(authorization, worker))
    }

    override suspend fun getWorkerList(
        authorization: String,
        dealerId: Long,
        status: String?,
        pageNum: Int,
        pageSize: Int
    ): WorkerListEntity {
        // A null status and the page numbers are forwarded as given; no paging bounds are checked
        // here.
        return workerListEntityMapper.mapFromRemote(workerAPIService.getWorkerList(authorization, dealerId, status, pageNum, pageSize))
    }

    override suspend fun getWorkerCount(
        authorization: String,
        dealerId: Long,
        status: String?
    ): CountEntity {
        // Takes the same dealer and status filters as getWorkerList, without paging.
        return countEntityMapper.mapFromRemote(workerAPIService.getWorkerCount(authorization, dealerId, status))
    }

    override suspend fun getWorkerDetails(
        authorization: String,
        workerId: Long
    ): WorkerEntity {
        return workerEntityMapper.mapFromRemote(workerAPIService.getWorkerDetails(authorization, workerId))
    }

}
