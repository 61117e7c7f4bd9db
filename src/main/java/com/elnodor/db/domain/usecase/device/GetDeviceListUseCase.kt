/*
 * Requests a page of devices, optionally narrowed by purchaserIDCard, from the repository and
 * returns its DataState flow with the upstream work on Dispatchers.IO.
 */
package com.elnodor.db.domain.usecase.device

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.DeviceRepository
import com.elnodor.db.domain.viewstate.DeviceViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetDeviceListUseCase(
    private val repository: DeviceRepository
)  {

    operator fun invoke(
        token: Token,
        purchaserIDCard: String?,
        pageNum: Int,
        pageSize: Int
    ): Flow<DataState<DeviceViewState>> {
        // A null purchaserIDCard and any pageNum or pageSize, including zero or negative values,
        // are passed through as given, because no range check happens here.
        return repository.getDeviceList(
            token = token,
            purchaserIDCard = purchaserIDCard,
            pageNum = pageNum,
            pageSize = pageSize
        ).flowOn(Dispatchers.IO)
    }
}
