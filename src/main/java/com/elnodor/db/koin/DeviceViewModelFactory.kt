/*
 * Creates the DeviceViewModel for the viewModel definition in mainModule. It resolves six device
 * use cases plus the shared SessionManager and TokenMapper from the calling scope. Every
 * dependency is fetched at construction time, so each one must already have a definition in a
 * loaded module.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.device.BindingDeviceUseCase
import com.elnodor.db.domain.usecase.device.CreateDeviceUseCase
import com.elnodor.db.domain.usecase.device.GetDeviceDetailsUseCase
import com.elnodor.db.domain.usecase.device.GetDeviceListUseCase
import com.elnodor.db.domain.usecase.device.GetDeviceMonthSaleListUseCase
import com.elnodor.db.domain.usecase.device.GetDevicePurchaserListUseCase
import com.elnodor.db.features.main.me.viewmodel.DeviceViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing the definition's function type lets this single object be handed straight to
 * viewModel().
 */
internal object DeviceViewModelFactory : (Scope, DefinitionParameters) -> DeviceViewModel {
    override fun invoke(scope: Scope, it: DefinitionParameters) = DeviceViewModel(
        createDeviceUseCase = scope.get<CreateDeviceUseCase>(),
        bindingDeviceUseCase = scope.get<BindingDeviceUseCase>(),
        getDeviceDetailsUseCase = scope.get<GetDeviceDetailsUseCase>(),
        getDevicePurchaserListUseCase = scope.get<GetDevicePurchaserListUseCase>(),
        getDeviceListUseCase = scope.get<GetDeviceListUseCase>(),
        getDeviceMonthSaleListUseCase = scope.get<GetDeviceMonthSaleListUseCase>(),
        sessionManager = scope.get<SessionManager>(),
        tokenMapper = scope.get<TokenMapper>()
    )
}
