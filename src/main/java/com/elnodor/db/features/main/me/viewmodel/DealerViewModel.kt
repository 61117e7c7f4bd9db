/*
 * Turns dealer events into flows of DataState<DealerViewState> by calling one dealer use case per
 * event type. Each branch first reads sessionManager.cachedTokenViewEntity, converts it with
 * tokenMapper.mapFromView, and passes the use case's emissions through the flow builder. If no
 * token is cached, the branch does nothing and the returned flow completes without emitting. The
 * create and list events pack event fields into a DealerInfo, while the details event passes only
 * the dealer id.
 */
package com.elnodor.db.features.main.me.viewmodel

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.DealerInfo
import com.elnodor.db.domain.usecase.dealer.CreateDealerUseCase
import com.elnodor.db.domain.usecase.dealer.GetDealerDetailsUseCase
import com.elnodor.db.domain.usecase.dealer.GetDealerListUseCase
import com.elnodor.db.domain.viewstate.DealerViewState
import com.elnodor.db.events.DealerEventState
import com.elnodor.db.mapper.TokenMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DealerViewModel(
    private val createDealerUseCase: CreateDealerUseCase,
    private val getDealerListUseCase: GetDealerListUseCase,
    private val getDealerDetailsUseCase: GetDealerDetailsUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper
):BaseViewModel<DealerEventState,DealerViewState>() {
    /**
     * Each call builds a new cold flow, so nothing runs until it is collected. The cached token is
     * read at collection time, which means a token cached between this call and collection is
     * still used.
     */
    override fun handleEventState(eventState: DealerEventState): Flow<DataState<DealerViewState>> {
        return flow{
            // Event types not matched below reach the empty else branch, which gives a flow that
            // completes with no emissions.
            when (eventState) {
                is DealerEventState.CreateDealerEvent -> {
                    // 去获取 token ,通过 memberId 才知道是哪个account
                    sessionManager.cachedTokenViewEntity.value?.let { tokenViewEntity ->
                       val us = DealerInfo(
                           memberId = tokenViewEntity.account_pk,
                           app = eventState.app,
                           companyName = eventState.companyName,
                           natureBusiness = eventState.natureBusiness,
                           maintenance = eventState.maintenance,
                           licenseNumber = eventState.licenseNumber,
                           license = eventState.license,
                           detailedAddress = eventState.detailedAddress,
                           longitude = eventState.longitude,
                           latitude = eventState.latitude,
                           legalName = eventState.legalName,
                           legalIdNumber = eventState.legalIdNumber,
                           photoFront = eventState.photoFront,
                           photoReverse = eventState.photoReverse,
                           contact = eventState.contact,
                           contactNumber = eventState.contactNumber
                       )
                        // The token's account_pk becomes memberId, which ties the new dealer to
                        // the signed-in account. collect(this@flow) re-emits each use-case state
                        // from this builder's own coroutine, as the flow builder requires.
                        createDealerUseCase.invoke(tokenMapper.mapFromView(tokenViewEntity), us).collect(this@flow)

                    }
                }

                is DealerEventState.GetDealerListEvent -> {
                    // The list query's DealerInfo carries only app, companyName and the
                    // coordinates. memberId and every other field keep their DealerInfo defaults,
                    // unlike the create branch, which fills memberId from the token.
                    sessionManager.cachedTokenViewEntity.value?.let { tokenViewEntity ->
                        val dealerInfo = DealerInfo(
                            app = eventState.app,
                            companyName = eventState.companyName,
                            longitude = eventState.longitude,
                            latitude = eventState.latitude

                        )
                        // Named arguments pin token and dealerInfo to their parameters, so
                        // reordering the use case's parameters cannot swap them here.
                        getDealerListUseCase.invoke(
                            token = tokenMapper.mapFromView(tokenViewEntity),
                           dealerInfo = dealerInfo
                        ).collect(this@flow)
                    }
                }

                is DealerEventState.GetDetailsEvent ->{
                    // Details need only the dealer id from the event, so this branch builds no
                    // DealerInfo.
                    sessionManager.cachedTokenViewEntity.value?.let { tokenViewEntity ->
                       getDealerDetailsUseCase.invoke(tokenMapper.mapFromView(tokenViewEntity),eventState.dealerId)
                            .collect(this@flow)
                    }
                }

                else ->{
                }
            }
        }
    }

    /**
     * Returns a new default DealerViewState on each call rather than a shared instance.
     */
    override fun initNewViewState(): DealerViewState = DealerViewState()
}
