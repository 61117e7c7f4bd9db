/*
 * Fetches one worker's details by id through the repository and returns the state flow it emits.
 */
package com.elnodor.db.domain.usecase.worker

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.WorkerRepository
import com.elnodor.db.domain.viewstate.WorkerViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetWorkerDetailsUseCase(private val repository: WorkerRepository) {

    operator fun invoke(
        tokenEntity: Token,
        workerId: Long,
    ): Flow<DataState<WorkerViewState>> {

        // flowOn places the repository flow's upstream collection on the IO dispatcher, not the
        // caller's.
        return repository.getWorkerDetails(tokenEntity, workerId)
            .flowOn(Dispatchers.IO)
    }
}
