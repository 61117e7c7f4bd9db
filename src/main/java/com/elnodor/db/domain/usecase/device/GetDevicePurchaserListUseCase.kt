/*
 * Delegates the paged purchaser query for one dealerId to the repository and runs the returned
 * flow's upstream on Dispatchers.IO, so callers collect DataState emissions of DeviceViewState.
 */
package com.elnodor.db.domain.usecase.device

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.DeviceRepository
import com.elnodor.db.domain.viewstate.DeviceViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * 设备购买者列表   根据经销商Id 分页查询
 */
class GetDevicePurchaserListUseCase(
    private val repository: DeviceRepository,
) {
    operator fun invoke(
        token: Token,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int,
    ): Flow<DataState<DeviceViewState>> {
        // These arguments are positional, so pageNum must stay before pageSize; both are Int, and
        // a swap would not be caught by the compiler.
        return repository.getDevicePurchaserList(
            token,
            dealerId,
            pageNum,
            pageSize
        ).flowOn(Dispatchers.IO)
    }
}
