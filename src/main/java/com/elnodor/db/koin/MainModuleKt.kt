package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.blog.viewmodel.BlogViewModel
import com.elnodor.db.features.main.create_blog.CreateBlogViewModel
import com.elnodor.db.features.main.file.FileViewModel
import com.elnodor.db.features.main.me.viewmodel.AdviceViewModel
import com.elnodor.db.features.main.me.viewmodel.ArticleClassifyViewModel
import com.elnodor.db.features.main.me.viewmodel.ArticleViewModel
import com.elnodor.db.features.main.me.viewmodel.ConfigViewModel
import com.elnodor.db.features.main.me.viewmodel.DealerViewModel
import com.elnodor.db.features.main.me.viewmodel.DeviceViewModel
import com.elnodor.db.features.main.me.viewmodel.DictViewModel
import com.elnodor.db.features.main.me.viewmodel.HomeViewModel
import com.elnodor.db.features.main.me.viewmodel.MaintenanceViewModel
import com.elnodor.db.features.main.me.viewmodel.OrderViewModel
import com.elnodor.db.features.main.me.viewmodel.ProductViewModel
import com.elnodor.db.features.main.me.viewmodel.RoomViewModel
import com.elnodor.db.features.main.me.viewmodel.WorkerViewModel
import com.elnodor.db.mapper.ArticleClassifyMapper
import com.elnodor.db.mapper.BlogPostMapper
import com.elnodor.db.mapper.DealerMapper
import com.elnodor.db.mapper.DeviceMapper
import com.elnodor.db.mapper.MaintenanceMapper
import com.elnodor.db.mapper.TokenMapper
import com.elnodor.db.mapper.UserMapper
import com.elnodor.db.mapper.WorkerMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val mainModule = module {
    // SessionManager is single, so every injection gets the same instance for the life of the Koin
    // container. Changing it to factory would give each caller its own session state.
    single { SessionManager() }
    // Mappers are factories, so each injection creates a new instance and none can hold state
    // shared between callers.
    factory { TokenMapper() }
    factory { UserMapper() }
    factory { BlogPostMapper() }
    factory { DealerMapper() }
    factory { WorkerMapper() }
    factory { DeviceMapper() }
    factory { ArticleClassifyMapper()}
    factory { MaintenanceMapper()}
    // viewModel instances follow the Android ViewModel lifecycle and survive configuration changes
    // of their owner. No constructor here takes arguments, so the order of definitions does not
    // matter.
    viewModel { AccountViewModel() }
    viewModel { DealerViewModel() }
    viewModel { WorkerViewModel() }
    viewModel { OrderViewModel() }
    viewModel { DeviceViewModel() }
    viewModel { ProductViewModel() }
    viewModel { ConfigViewModel() }
    viewModel { MaintenanceViewModel() }
    viewModel { HomeViewModel() }
    viewModel { RoomViewModel() }
    viewModel { AdviceViewModel() }
    viewModel { ArticleClassifyViewModel() }
    viewModel { ArticleViewModel() }
    viewModel { DictViewModel() }
    viewModel { FileViewModel() }
    viewModel { BlogViewModel() }
    viewModel { CreateBlogViewModel() }
}
