/*
 * Converts worker events into flows of DataState<WorkerViewState> by routing each event to the use
 * case that handles it. Every branch except the init event reads the cached session token,
 * converts it with tokenMapper, and re-emits everything the chosen use case's flow produces. When
 * no token is cached, those branches emit nothing and the returned flow completes empty.
 * initNewViewState supplies the starting view state that BaseViewModel works from.
 */
package com.elnodor.db.features.main.me.viewmodel

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.domain.usecase.worker.AuditWorkerUseCase
import com.elnodor.db.domain.usecase.worker.CreateWorkerUseCase
import com.elnodor.db.domain.usecase.worker.DeleteWorkerUseCase
import com.elnodor.db.domain.usecase.worker.GetWorkerCountUseCase
import com.elnodor.db.domain.usecase.worker.GetWorkerDetailsUseCase
import com.elnodor.db.domain.usecase.worker.GetWorkerListUseCase
import com.elnodor.db.domain.viewstate.WorkerViewState
import com.elnodor.db.events.WorkerEventState
import com.elnodor.db.mapper.TokenMapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Every use case here is injected, so the class itself makes no network or storage calls; it only
 * chooses which flow to forward.
 */
class WorkerViewModel(
    private val createWorkerUseCase: CreateWorkerUseCase,
    private val auditWorkerUseCase: AuditWorkerUseCase,
    private val getWorkerListUseCase: GetWorkerListUseCase,
    private val getWorkerCountUseCase: GetWorkerCountUseCase,
    private val getWorkerDetailsUseCase: GetWorkerDetailsUseCase,
    private val deleteWorkerUseCase: DeleteWorkerUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper,
) : BaseViewModel<WorkerEventState, WorkerViewState>() {

    override fun handleEventState(eventState: WorkerEventState): Flow<DataState<WorkerViewState>> {
        // The builder is cold, so the token is read and the use case invoked only when the
        // returned flow is collected, not when handleEventState is called.
        return flow {
            when (eventState) {
                is WorkerEventState.CreateWorkerEvent -> {
                    // The owning member comes from the cached token's account_pk, not from the
                    // event, so a worker is always created under the signed-in account; the event
                    // supplies only the dealer and the worker's own fields.
                    sessionManager.cachedTokenViewEntity.value?.let {
                        emitAll(
                            createWorkerUseCase.invoke(
                                tokenMapper.mapFromView(it),
                                WorkerInfo(
                                    dealerId = eventState.dealerId,
                                    memberId = it.account_pk,
                                    workerName = eventState.workerName,
                                    sex = eventState.sex,
                                    idCard = eventState.idCard,
                                    photoFront = eventState.photoFront,
                                    photoReverse = eventState.photoReverse,
                                    entryTime = eventState.entryTime,
                                    homeAdress = eventState.homeAdress,
                                    contactNumber = eventState.contactNumber,
                                )
                            )
                        )
                    }

                }

                is WorkerEventState.AuditWorkerEvent -> {
                    // Only workerId, status and remark are set here; every other WorkerInfo field
                    // is left at whatever default the model declares.
                    sessionManager.cachedTokenViewEntity.value?.let {
                        emitAll(
                            auditWorkerUseCase.invoke(
                                tokenMapper.mapFromView(it),
                                WorkerInfo(workerId = eventState.workerId,
                                    status = eventState.status,
                                    remark = eventState.remark)
                            )
                        )
                    }

                }

                is WorkerEventState.DeleteEvent -> {
                    // emitAll suspends until the delete flow finishes, so this builder completes
                    // only after the use case's last emission.
                    sessionManager.cachedTokenViewEntity.value?.let {
                        emitAll(
                            deleteWorkerUseCase.invoke(
                                tokenMapper.mapFromView(it),
                                eventState.workerId,
                            )
                        )
                    }

                }

                is WorkerEventState.InitWorkerEvent -> {
                    // Emits a single LOADING(false) value without reading the token or calling any
                    // use case, so this branch produces output even when no session is cached.
                    emit(DataState.LOADING(false))
                }

                is WorkerEventState.GetWorkerListEvent -> {
                    sessionManager.cachedTokenViewEntity.value?.let {
                        // The page size is fixed at 10 while pageNum comes from the event, so page
                        // 3 asks for the third block of ten workers, in whatever numbering the use
                        // case applies.
                        emitAll(
                            getWorkerListUseCase.invoke(
                                tokenMapper.mapFromView(it),
                                eventState.dealerId,
                                eventState.status,
                                eventState.pageNum,
                                10
                            )
                        )
                    }

                }

                is WorkerEventState.GetWorkerCountEvent -> {
                    // Filters by the same dealerId and status as the list request, so a count and
                    // a list built from matching events describe the same set.
                    sessionManager.cachedTokenViewEntity.value?.let {
                        emitAll(
                            getWorkerCountUseCase.invoke(
                                tokenMapper.mapFromView(it),
                                eventState.dealerId,
                                eventState.status
                            )
                        )
                    }

                }

                is WorkerEventState.GetDetailsEvent -> {
                    // Details are fetched by workerId alone; dealer and status play no part here.
                    sessionManager.cachedTokenViewEntity.value?.let {
                        emitAll(
                            getWorkerDetailsUseCase.invoke(
                                tokenMapper.mapFromView(it),
                                eventState.workerId
                            )
                        )
                    }

                }
            }
        }
    }

    /**
     * Returns a WorkerViewState built with its no-argument constructor, so every field starts at
     * its declared default.
     */
    override fun initNewViewState(): WorkerViewState {
        return WorkerViewState()
    }

}
