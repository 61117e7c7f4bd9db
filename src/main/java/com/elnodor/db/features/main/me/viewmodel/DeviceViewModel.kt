/*
 * Sends each device event to its matching device use case and passes that use case's
 * DataState<DeviceViewState> values through a flow. The create and binding events first pack event
 * fields into a DeviceInfo, while the lookup and paged-list events pass identifiers straight
 * through. Every branch needs sessionManager.cachedTokenViewEntity to be non-null and converts it
 * with tokenMapper.mapFromView before the call. With no cached token, the branch emits nothing and
 * the flow simply completes. Page sizes for the three list queries are fixed here and are not
 * taken from the event.
 */
package com.elnodor.db.features.main.me.viewmodel

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.DeviceInfo
import com.elnodor.db.domain.usecase.device.BindingDeviceUseCase
import com.elnodor.db.domain.usecase.device.CreateDeviceUseCase
import com.elnodor.db.domain.usecase.device.GetDeviceDetailsUseCase
import com.elnodor.db.domain.usecase.device.GetDeviceListUseCase
import com.elnodor.db.domain.usecase.device.GetDeviceMonthSaleListUseCase
import com.elnodor.db.domain.usecase.device.GetDevicePurchaserListUseCase
import com.elnodor.db.domain.viewstate.DeviceViewState
import com.elnodor.db.events.DeviceEventState
import com.elnodor.db.mapper.TokenMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Six use cases are injected, one for each event type handled below. The session manager and the
 * token mapper are shared by all branches.
 */
class DeviceViewModel(
    private val createDeviceUseCase: CreateDeviceUseCase,
    private val bindingDeviceUseCase: BindingDeviceUseCase,
    private val getDeviceDetailsUseCase: GetDeviceDetailsUseCase,
    private val getDevicePurchaserListUseCase: GetDevicePurchaserListUseCase,
    private val getDeviceListUseCase: GetDeviceListUseCase,
    private val getDeviceMonthSaleListUseCase: GetDeviceMonthSaleListUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper
) : BaseViewModel<DeviceEventState, DeviceViewState>() {
    /**
     * Returns a cold flow: the when block, the token read and the use case call all run only when
     * the flow is collected, and they run again on each new collection.
     */
    override fun handleEventState(eventState: DeviceEventState): Flow<DataState<DeviceViewState>> {
        return flow {
            // Any event type not listed below reaches the empty else branch and yields a flow with
            // no emissions.
            when (eventState) {
                is DeviceEventState.CreateDeviceEvent -> {
                    // This DeviceInfo is built before the token check, so it is built even when no
                    // token is cached, even though the branch then emits nothing.
                    val deviceInfo = DeviceInfo(
                        dealerId = eventState.dealerId,
                        tyProductId = eventState.tyProductId,
                        deviceCode = eventState.deviceCode,
                        purchaser = eventState.purchaser,
                        purchaserIDCard = eventState.purchaserIDCard,
                        purchaserPhone = eventState.purchaserPhone,
                        purchaseTime = eventState.purchaseTime,
                        longitude = eventState.longitude,
                        latitude = eventState.latitude,
                        location = eventState.location,
                        status = eventState.status
                    )
                    // The token is mapped from its view form on each event instead of being
                    // stored, so a refreshed cached token is picked up on the next event.
                    sessionManager.cachedTokenViewEntity.value?.let { tokenViewEntity ->
                        createDeviceUseCase.invoke(
                            token = tokenMapper.mapFromView(tokenViewEntity),
                            device = deviceInfo
                        ).collect(this@flow)
                    }
                }

                is DeviceEventState.BindingDeviceEvent -> {
                    // Binding fills only the ty identifiers and status. Dealer, purchaser and
                    // location fields keep their DeviceInfo defaults.
                    val deviceInfo = DeviceInfo(
                        tyHomeId = eventState.tyHomeId,
                        tyProductId = eventState.tyProductId,
                        tyDevId = eventState.tyDevId,
                        status = eventState.status
                    )
                    sessionManager.cachedTokenViewEntity.value?.let { tokenViewEntity ->
                        bindingDeviceUseCase.invoke(
                            token = tokenMapper.mapFromView(tokenViewEntity),
                            device = deviceInfo
                        ).collect(this@flow)
                    }
                }

                is DeviceEventState.GetDeviceDetailsEvent ->{
                    // Details are looked up by deviceCode alone, the same field the create event
                    // submits.
                    sessionManager.cachedTokenViewEntity.value?.let { tokenViewEntity ->
                        getDeviceDetailsUseCase.invoke(
                            token = tokenMapper.mapFromView(tokenViewEntity),
                            deviceCode = eventState.deviceCode
                        ).collect(this@flow)
                    }

                }

                is DeviceEventState.GetDevicePurchaserListEvent ->{
                    // pageSize is fixed at 10, so callers choose only pageNum, and changing the
                    // size means editing this line. The lambda parameter named token holds the
                    // cached view entity and is mapped before use.
                    sessionManager.cachedTokenViewEntity.value?.let{token->
                       getDevicePurchaserListUseCase.invoke(
                           token = tokenMapper.mapFromView(token),
                           dealerId = eventState.dealerId,
                           pageNum = eventState.pageNum,
                           pageSize = 10
                       ).collect(this@flow)
                    }
                }

                is DeviceEventState.GetDeviceListEvent ->{
                    // Devices are listed by purchaserIDCard rather than by dealer, also 10 per
                    // page. For example, a caller that has pages 1 and 2 has asked for at most 20
                    // devices.
                    sessionManager.cachedTokenViewEntity.value?.let{token->
                        getDeviceListUseCase.invoke(
                            token = tokenMapper.mapFromView(token),
                            purchaserIDCard = eventState.purchaserIDCard,
                            pageNum = eventState.pageNum,
                            pageSize = 10
                        ).collect(this@flow)
                    }
                }

                is DeviceEventState.GetDeviceMonthSaleListEvent ->{
                    // Monthly sales use a page size of 15, unlike the two lists above. Code that
                    // converts pageNum into item counts must therefore not assume one shared size
                    // across these queries.
                    sessionManager.cachedTokenViewEntity.value?.let{token->
                        getDeviceMonthSaleListUseCase.invoke(
                            token = tokenMapper.mapFromView(token),
                            dealerId = eventState.dealerId,
                            pageNum = eventState.pageNum,
                            pageSize = 15
                        ).collect(this@flow)
                    }
                }

                else ->{
                }
            }
        }
    }
    /**
     * Returns a new default DeviceViewState on each call rather than a shared instance.
     */
    override fun initNewViewState(): DeviceViewState = DeviceViewState()
}
