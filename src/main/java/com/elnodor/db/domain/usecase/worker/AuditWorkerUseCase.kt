/*
 * Passes a worker audit, with the caller's token, to the repository and returns its state flow.
 */
package com.elnodor.db.domain.usecase.worker

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.domain.repository.WorkerRepository
import com.elnodor.db.domain.viewstate.WorkerViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class AuditWorkerUseCase(private val repository: WorkerRepository) {

    operator fun invoke(token: Token, workerInfo: WorkerInfo): Flow<DataState<WorkerViewState>> {

        // flowOn runs the repository flow's upstream on the IO dispatcher, while the collector
        // keeps its own context.
        return repository.auditWorker(token, workerInfo)
            .flowOn(Dispatchers.IO)
    }
}
