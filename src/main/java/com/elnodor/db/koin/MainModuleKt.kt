package com.elnodor.db.koin

import com.elnodor.db.features.main.file.FileViewModel
import com.elnodor.db.features.main.me.viewmodel.AdviceViewModel
import com.elnodor.db.features.main.me.viewmodel.ArticleClassifyViewModel
import com.elnodor.db.features.main.me.viewmodel.ArticleViewModel
import com.elnodor.db.features.main.me.viewmodel.ConfigViewModel
import com.elnodor.db.features.main.me.viewmodel.DictViewModel
import com.elnodor.db.features.main.me.viewmodel.HomeViewModel
import com.elnodor.db.features.main.me.viewmodel.MaintenanceViewModel
import com.elnodor.db.features.main.me.viewmodel.ProductViewModel
import com.elnodor.db.features.main.me.viewmodel.RoomViewModel
import com.elnodor.db.mapper.ArticleClassifyMapper
import com.elnodor.db.mapper.DealerMapper
import com.elnodor.db.mapper.DeviceMapper
import com.elnodor.db.mapper.MaintenanceMapper
import com.elnodor.db.mapper.TokenMapper
import com.elnodor.db.mapper.UserMapper
import com.elnodor.db.mapper.WorkerMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The app-layer mappers and the view models that mainModule (SessionManager and the Account,
 * Worker, Dealer, Order and Device view models) leaves out.
 */
val mainModuleKt = module {
    // Mappers are factories, so each injection creates a new instance and none can hold state
    // shared between callers.
    factory { TokenMapper() }
    factory { UserMapper() }
    factory { DealerMapper() }
    factory { WorkerMapper() }
    factory { DeviceMapper() }
    factory { ArticleClassifyMapper()}
    factory { MaintenanceMapper()}
    // viewModel instances follow the Android ViewModel lifecycle and survive configuration changes
    // of their owner. Koin resolves definitions lazily, so their order does not matter.
    viewModel<ProductViewModel>(definition = ProductViewModelDefinition)
    viewModel<ConfigViewModel>(definition = ConfigViewModelDefinition)
    viewModel<MaintenanceViewModel>(definition = MaintenanceViewModelDefinition)
    viewModel<HomeViewModel>(definition = HomeViewModelDefinition)
    viewModel<RoomViewModel>(definition = RoomViewModelDefinition)
    viewModel<AdviceViewModel>(definition = AdviceViewModelDefinition)
    viewModel<ArticleClassifyViewModel>(definition = ArticleClassifyViewModelDefinition)
    viewModel<ArticleViewModel>(definition = ArticleViewModelProvider)
    viewModel<DictViewModel>(definition = DictViewModelProvider)
    viewModel<FileViewModel>(definition = FileViewModelProvider)
}
