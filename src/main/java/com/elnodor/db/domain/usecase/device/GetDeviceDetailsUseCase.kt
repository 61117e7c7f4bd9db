/*
 * Fetches one device's details by its deviceCode, returning the repository's DataState flow with
 * upstream emissions running on Dispatchers.IO.
 */
package com.elnodor.db.domain.usecase.device

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.DeviceRepository
import com.elnodor.db.domain.viewstate.DeviceViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetDeviceDetailsUseCase(private val repository: DeviceRepository) {
    operator fun invoke(
        token: Token,
        deviceCode: String
    ): Flow<DataState<DeviceViewState>> {
        // deviceCode reaches the repository unchecked, so an empty or blank code is left for the
        // repository to handle.
        return repository.getDeviceDetails(
            token = token,
            deviceCode = deviceCode
        ).flowOn(Dispatchers.IO)
    }
}
