/*
 * Passes a new worker's info and the caller's token to the repository and returns its state flow.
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

class CreateWorkerUseCase(private val repository: WorkerRepository) {

    operator fun invoke(token: Token, workerInfo: WorkerInfo): Flow<DataState<WorkerViewState>> {

        // Collection of the upstream repository flow moves to the IO dispatcher; the collector's
        // context is unchanged.
        return repository.createWorker(token, workerInfo)
            .flowOn(Dispatchers.IO)
    }
}
