/*
 * Requests one page of a dealer's workers filtered by status from the repository and returns its
 * state flow.
 */
package com.elnodor.db.domain.usecase.worker

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.WorkerRepository
import com.elnodor.db.domain.viewstate.WorkerViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetWorkerListUseCase(private val repository: WorkerRepository) {

    operator fun invoke(
        token: Token,
        dealerId: Long,
        status: String,
        pageNum: Int,
        pageSize: Int,
    ): Flow<DataState<WorkerViewState>> {

        // Paging values pass through unchecked, so the page numbering convention belongs to the
        // repository; upstream runs on IO.
        return repository.getWorkerList(
            token,
            dealerId,
            status,
            pageNum,
            pageSize,
        )
            .flowOn(Dispatchers.IO)
    }
}
