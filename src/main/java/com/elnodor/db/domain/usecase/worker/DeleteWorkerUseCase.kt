/*
 * Asks the repository to delete one worker by id and returns its state flow.
 */
package com.elnodor.db.domain.usecase.worker

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.WorkerRepository
import com.elnodor.db.domain.viewstate.WorkerViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class DeleteWorkerUseCase(private val repository: WorkerRepository) {

    operator fun invoke(tokenEntity: Token, workerId: Long): Flow<DataState<WorkerViewState>> {

        // workerId and the token go through unchecked; flowOn shifts upstream work to the IO
        // dispatcher.
        return repository.deleteWorker(tokenEntity, workerId)
            .flowOn(Dispatchers.IO)
    }
}
