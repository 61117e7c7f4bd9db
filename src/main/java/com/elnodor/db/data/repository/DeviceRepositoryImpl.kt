/*
 * Turns each device request into a cold Flow of DataState<DeviceViewState>, so nothing runs until
 * the returned flow is collected. Each method builds an anonymous NetworkBoundResource on
 * Dispatchers.IO. Its apiCall calls DeviceRemoteDataSource with an authorization string made from
 * the token. Its handleNetworkSuccess turns a response whose code is 200 into a success state and
 * any other code into a dialog error carrying the response msg. The resource's result is collected
 * into the outer flow, so every state it produces reaches the caller in order.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.DeviceRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.DeviceEntity
import com.elnodor.db.data.entity.DeviceListEntity
import com.elnodor.db.data.mapper.DeviceListMapper
import com.elnodor.db.data.mapper.DeviceMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Device
import com.elnodor.db.domain.model.DeviceInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.DeviceRepository
import com.elnodor.db.domain.viewstate.DeviceViewState
import com.elnodor.db.domain.viewstate.GetDeviceDetailsFields
import com.elnodor.db.domain.viewstate.GetDeviceListFields
import com.elnodor.db.domain.viewstate.GetDeviceMonthSaleListFields
import com.elnodor.db.domain.viewstate.GetDevicePurchaserListFields

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * DeviceMapper converts a single device in both directions. DeviceListMapper is only used from
 * entity to domain, by the three list queries.
 */
class DeviceRepositoryImpl(
    private val deviceRemoteDataSource: DeviceRemoteDataSource,
    private val deviceMapper: DeviceMapper,
    private val deviceListMapper: DeviceListMapper
) : DeviceRepository {
    /**
     * The DeviceInfo is wrapped in a Device and mapped to an entity before sending. On success the
     * state holds an empty DeviceViewState, so callers learn only that the call succeeded.
     */
    override fun createDevice(token: Token, device: DeviceInfo): Flow<DataState<DeviceViewState>> =
        flow {
            // The first type argument matches the type handleNetworkSuccess receives. Collecting
            // result with the outer FlowCollector (this) forwards each emitted state directly,
            // with no buffering or extra emission.
            object : NetworkBoundResource<BaseEntity, BaseEntity, DeviceViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = {
                    // No request is made when the device cannot be mapped to an entity
                    deviceMapper.mapToEntity(Device(device)).data?.let {
                        // The header value is "Token " followed by the raw token. For example, a
                        // token of abc gives "Token abc". Every method in this class builds the
                        // header the same way.
                        deviceRemoteDataSource.createDevice(
                            "Token " + token.token,
                            it
                        )
                    }
                }
            ) {
                override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<DeviceViewState> {
                    // Only an exact code of 200 counts as success. A body with code 201 or 500
                    // falls through to the dialog error, even though the HTTP call itself returned
                    // a response.
                    return if (response.code == 200) {
                        val data = DeviceViewState()
                        DataState.SUCCESS(data)
                    } else {
                        // The server's msg is passed through unchanged to buildDialogError.
                        buildDialogError(response.msg)
                    }
                }
            }.result.collect(this)
        }

    /**
     * Follows the same path as createDevice, including the mapping guard and the empty success
     * state. It differs only in calling the binding endpoint.
     */
    override fun bindingDevice(token: Token, device: DeviceInfo): Flow<DataState<DeviceViewState>> =
        flow {
            object : NetworkBoundResource<BaseEntity, BaseEntity, DeviceViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = {
                    // No request is made when the device cannot be mapped to an entity
                    deviceMapper.mapToEntity(Device(device)).data?.let {
                        deviceRemoteDataSource.bindingDevice(
                            "Token " + token.token,
                            it
                        )
                    }
                }
            ) {
                override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<DeviceViewState> {
                    return if (response.code == 200) {
                        val data = DeviceViewState()
                        DataState.SUCCESS(data)
                    } else {
                        buildDialogError(response.msg)
                    }
                }
            }.result.collect(this)
        }

    /**
     * No mapping step runs before this call. The device code goes to the data source as given, and
     * only the response is mapped.
     */
    override fun getDeviceDetails(token: Token, deviceCode: String): Flow<DataState<DeviceViewState>> = flow {
        object : NetworkBoundResource<DeviceEntity, BaseEntity, DeviceViewState>(
            dispatcher = Dispatchers.IO,
            apiCall = {
                deviceRemoteDataSource.getDeviceDetails("Token " + token.token, deviceCode)
            }
        ) {
            override suspend fun handleNetworkSuccess(response: DeviceEntity): DataState<DeviceViewState> {
                return if (response.code == 200) {
                    // Only getDeviceDetailsFields is set here. The other DeviceViewState fields
                    // keep the defaults they take in the no-argument constructor, so a collector
                    // can tell which request produced the state.
                    val data =
                        DeviceViewState(
                            getDeviceDetailsFields = GetDeviceDetailsFields(
                                deviceMapper.mapFromEntity(response)
                            )
                        )
                    DataState.SUCCESS(data)
                } else {
                    buildDialogError(response.msg)
                }
            }
        }.result.collect(this)
    }

    /**
     * dealerId, pageNum and pageSize are forwarded without checks. Page bounds and empty pages are
     * left to the server and to the list mapper.
     */
    override fun getDevicePurchaserList(
        token: Token,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<DeviceViewState>> = flow {
        object : NetworkBoundResource<DeviceListEntity, BaseEntity, DeviceViewState>(
            dispatcher = Dispatchers.IO,
            apiCall = {
                deviceRemoteDataSource.getDevicePurchaserList(
                    "Token " + token.token,
                    dealerId,
                    pageNum,
                    pageSize
                )
            }
        ) {
            override suspend fun handleNetworkSuccess(response: DeviceListEntity): DataState<DeviceViewState> {
                return if (response.code == 200) {
                    // The list result goes into getDevicePurchaserListFields only. The other list
                    // fields are left at their defaults.
                    val data =
                        DeviceViewState(
                            getDevicePurchaserListFields = GetDevicePurchaserListFields(
                                deviceListMapper.mapFromEntity(response)
                            )
                        )
                    DataState.SUCCESS(data)
                } else {
                    buildDialogError(response.msg)
                }
            }
        }.result.collect(this)
    }

    /**
     * A null purchaserIDCard is passed to the data source as it is. This method does not filter or
     * replace it.
     */
    override fun getDeviceList(
        token: Token,
        purchaserIDCard: String?,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<DeviceViewState>> = flow {
        object : NetworkBoundResource<DeviceListEntity, BaseEntity, DeviceViewState>(
            dispatcher = Dispatchers.IO,
            apiCall = {
                deviceRemoteDataSource.getDeviceList(
                    "Token " + token.token,
                    purchaserIDCard,
                    pageNum,
                    pageSize
                )
            }
        ) {
            override suspend fun handleNetworkSuccess(response: DeviceListEntity): DataState<DeviceViewState> {
                return if (response.code == 200) {
                    // The mapped list goes into getDeviceListFields only, so collectors can tell
                    // it apart from the purchaser and month-sale lists.
                    val data =
                        DeviceViewState(
                            getDeviceListFields = GetDeviceListFields(
                                deviceListMapper.mapFromEntity(response)
                            )
                        )
                    DataState.SUCCESS(data)
                } else {
                    buildDialogError(response.msg)
                }
            }
        }.result.collect(this)
    }

    /**
     * Uses the same DeviceListEntity type and DeviceListMapper as the purchaser list. It differs
     * only in the endpoint called and the view-state field it fills.
     */
    override fun getDeviceMonthSaleList(
        token: Token,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<DeviceViewState>> = flow {
        object : NetworkBoundResource<DeviceListEntity, BaseEntity, DeviceViewState>(
            dispatcher = Dispatchers.IO,
            apiCall = {
                deviceRemoteDataSource.getDeviceMonthSaleList(
                    "Token " + token.token,
                    dealerId,
                    pageNum,
                    pageSize
                )
            }
        ) {
            override suspend fun handleNetworkSuccess(response: DeviceListEntity): DataState<DeviceViewState> {
                return if (response.code == 200) {
                    // The mapped list goes into getDeviceMonthSaleListFields only. The other
                    // fields of DeviceViewState stay at their defaults.
                    val data =
                        DeviceViewState(
                            getDeviceMonthSaleListFields = GetDeviceMonthSaleListFields(
                                deviceListMapper.mapFromEntity(response)
                            )
                        )
                    DataState.SUCCESS(data)
                } else {
                    buildDialogError(response.msg)
                }
            }
        }.result.collect(this)
    }
}
