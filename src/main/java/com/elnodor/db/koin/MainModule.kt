package com.elnodor.db.koin

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val mainModule = module {
    // One SessionManager is created lazily on first request and shared by every view model (these
    // five and those of mainModuleKt).
    single(definition = SessionManagerFactory)

    viewModel(definition = AccountViewModelFactory)
    viewModel(definition = WorkerViewModelFactory)
    viewModel(definition = DealerViewModelFactory)
    viewModel(definition = OrderViewModelFactory)
    viewModel(definition = DeviceViewModelFactory)
}
