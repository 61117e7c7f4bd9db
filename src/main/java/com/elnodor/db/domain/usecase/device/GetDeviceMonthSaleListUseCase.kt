/*
 * Delegates the paged monthly sales query for one dealerId to the repository and moves that flow's
 * upstream onto Dispatchers.IO, so callers receive DataState emissions of DeviceViewState.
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
 * 设备每月销售列表   根据经销商Id 分页查询
 */
class GetDeviceMonthSaleListUseCase (
    private val repository: DeviceRepository
) {
    operator fun invoke(
        token: Token,
        dealerId: Long,
        pageNum: Int,
        pageSize: Int,
    ): Flow<DataState<DeviceViewState>> {
        // The arguments are positional, so their order must match getDeviceMonthSaleList; swapping
        // the two Int paging values would still compile.
        return repository.getDeviceMonthSaleList(
            token,
            dealerId,
            pageNum,
            pageSize,
        ).flowOn(Dispatchers.IO)
    }
}
