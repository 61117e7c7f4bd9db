/*
 * Requests, via the repository, a count of one dealer's workers with a given status, as a state
 * flow.
 */
package com.elnodor.db.domain.usecase.worker

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.WorkerRepository
import com.elnodor.db.domain.viewstate.WorkerViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetWorkerCountUseCase(private val repository: WorkerRepository) {

    operator fun invoke(
        token: Token,
        dealerId: Long,
        status: String,
    ): Flow<DataState<WorkerViewState>> {

        // The status string passes through unchanged, and upstream work runs on the IO dispatcher.
        return repository
            .getWorkerCount(token, dealerId, status)
            .flowOn(Dispatchers.IO)
    }
}
