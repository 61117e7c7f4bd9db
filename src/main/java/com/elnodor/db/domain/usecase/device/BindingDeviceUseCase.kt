/*
 * Binds a device by forwarding the token and DeviceInfo to the repository's bindingDevice and
 * returning its DataState flow, with the upstream moved onto Dispatchers.IO.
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

class BindingDeviceUseCase(
    private val repository: DeviceRepository
) {
    operator fun invoke(
        token: Token,
        device: DeviceInfo
    ): Flow<DataState<DeviceViewState>> {
        // The repository method itself runs on the caller's thread when invoke is called; flowOn
        // only shifts where upstream emissions run during collection.
        return repository.bindingDevice(
            token = token,
            device = device,
        ).flowOn(Dispatchers.IO)
    }
}
