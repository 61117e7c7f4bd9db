/*
 * Creates a device: invoke hands the token and DeviceInfo to the repository's createDevice and
 * returns that DataState flow with its upstream shifted to Dispatchers.IO.
 */
package com.elnodor.db.domain.usecase.device

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.DeviceInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.DeviceRepository
import com.elnodor.db.domain.viewstate.DeviceViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class CreateDeviceUseCase(
    private val repository: DeviceRepository
) {
    /**
     * As an operator, an instance is called like a function, for example createDevice(token,
     * device).
     */
    operator fun invoke(
        token: Token,
        device: DeviceInfo
    ): Flow<DataState<DeviceViewState>> {
        return repository.createDevice(
            token = token,
            device = device,
        ).flowOn(Dispatchers.IO)
    }
}
