/*
 * Turns maintenance events into streams of data states by choosing one use case per event kind and
 * forwarding what it emits. Every branch first reads the cached session token. If no token is
 * cached, the branch emits nothing and the flow just completes. The token is mapped from its view
 * form before each call. When a record is created, the token's account key also becomes the member
 * id. The list request uses a fixed page size of 10, and the count request sends the dealer,
 * worker, member and status filters but not device or type. Events outside the five handled kinds
 * give an empty flow.
 */
package com.elnodor.db.features.main.me.viewmodel

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.MaintenancePhoto
import com.elnodor.db.domain.usecase.maintenance.CreateMaintenanceUseCase
import com.elnodor.db.domain.usecase.maintenance.GetMaintenanceDetailsUseCase
import com.elnodor.db.domain.usecase.maintenance.GetMaintenanceRecordListCountUseCase
import com.elnodor.db.domain.usecase.maintenance.GetMaintenanceRecordListUseCase
import com.elnodor.db.domain.usecase.maintenance.UpdateMaintenanceUseCase
import com.elnodor.db.domain.viewstate.MaintenanceViewState
import com.elnodor.db.events.MaintenanceEventState
import com.elnodor.db.mapper.TokenMapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

@Suppress("unused")
class MaintenanceViewModel(
    private val createMaintenanceUseCase: CreateMaintenanceUseCase,
    private val updateMaintenanceUseCase: UpdateMaintenanceUseCase,
    private val getMaintenanceRecordListUseCase: GetMaintenanceRecordListUseCase,
    private val getMaintenanceRecordListCountUseCase: GetMaintenanceRecordListCountUseCase,
    private val getMaintenanceDetailsUseCase: GetMaintenanceDetailsUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper
) : BaseViewModel<MaintenanceEventState, MaintenanceViewState>() {

    /**
     * The returned flow is cold, so the token lookup and the use case call run only when a caller
     * collects it, and they run again on each collection.
     */
    override fun handleEventState(eventState: MaintenanceEventState): Flow<DataState<MaintenanceViewState>> {
        return flow {
            when (eventState) {

                is MaintenanceEventState.GetMaintenanceRecordListEvent -> {
                    // A null token skips the request entirely and no LOADING or ERROR state is
                    // emitted here, so observers see nothing. pageNum must be set on this event,
                    // or a NullPointerException is thrown inside the flow when it is collected.
                    sessionManager.cachedTokenViewEntity.value?.let {
                        // emitAll collects the use case's flow inside this one and passes each of
                        // its states through in order before this flow completes.
                        emitAll(
                            getMaintenanceRecordListUseCase.invoke(
                                tokenMapper.mapFromView(it),
                                eventState.dealerId,
                                eventState.workerId,
                                eventState.memberId,
                                eventState.deviceId,
                                eventState.type,
                                eventState.status,
                                eventState.pageNum!!,
                                10
                            )
                        )
                    }
                }

                is MaintenanceEventState.GetMaintenanceRecordListCountEvent -> {
                    // The count takes no device or type filter, so when a list event sets those,
                    // this count and that list are filtered differently.
                    sessionManager.cachedTokenViewEntity.value?.let {
                        emitAll(
                            getMaintenanceRecordListCountUseCase.invoke(
                                tokenMapper.mapFromView(it),
                                eventState.dealerId,
                                eventState.workerId,
                                eventState.memberId,
                                eventState.status
                            )
                        )
                    }
                }

                is MaintenanceEventState.GetMaintenanceDetailsEvent -> {
                    // Besides the token, details need only the record id.
                    sessionManager.cachedTokenViewEntity.value?.let {
                        emitAll(
                            getMaintenanceDetailsUseCase.invoke(
                                tokenMapper.mapFromView(it),
                                eventState.maintenanceRecordId
                            )
                        )
                    }
                }

                is MaintenanceEventState.CreateMaintenanceEvent -> {
                    // The member id is taken from the cached token's account_pk, not from the
                    // event, so the record is created for the session's account. Event photos are
                    // copied into MaintenancePhoto with their sort and photo kept. A null photo
                    // list stays null rather than becoming empty.
                    sessionManager.cachedTokenViewEntity.value?.let {
                        emitAll(
                            createMaintenanceUseCase.invoke(
                                token = tokenMapper.mapFromView(it),
                                maintenance = MaintenanceInfo(
                                    memberId = it.account_pk,
                                    deviceId = eventState.deviceId,
                                    dealerId = eventState.dealerId,
                                    maintenanceName = eventState.maintenanceName,
                                    type = eventState.type,
                                    toHomeTime = eventState.toHomeTime,
                                    homeAdress = eventState.homeAdress,
                                    longitude = eventState.longitude,
                                    latitude = eventState.latitude,
                                    contactName = eventState.contactName,
                                    contactNumber = eventState.contactNumber,
                                    remark = eventState.remark,
                                    photos = eventState.photos?.map { mapper ->
                                        MaintenancePhoto(
                                            sort = mapper.sort,
                                            photo = mapper.photo
                                        )
                                    }?.toMutableList()
                                )
                            )
                        )
                    }
                }

                is MaintenanceEventState.UpdateMaintenanceEvent -> {
                    // Only the record id, worker, device, status, result, maintenance time and
                    // result photos are filled in, and every other MaintenanceInfo field keeps its
                    // constructor default. resultPhotos is passed through as is, without the
                    // mapping used on create.
                    sessionManager.cachedTokenViewEntity.value?.let {
                        emitAll(
                            updateMaintenanceUseCase.invoke(
                                token = tokenMapper.mapFromView(it),
                                maintenance = MaintenanceInfo(
                                    maintenanceRecordId = eventState.maintenanceRecordId,
                                    workerId = eventState.workerId,
                                    deviceId = eventState.deviceId,
                                    status = eventState.status,
                                    result = eventState.result,
                                    maintenanceTime = eventState.maintenanceTime,
                                    resultPhotos = eventState.resultPhotos
                                )
                            )
                        )
                    }
                }

                else -> {
                }
            }
        }

    }

    /**
     * Gives the base class a fresh default state whenever it asks for one.
     */
    override fun initNewViewState(): MaintenanceViewState {
        return MaintenanceViewState()
    }

}
