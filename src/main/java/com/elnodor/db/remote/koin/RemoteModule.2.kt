package com.elnodor.db.remote.koin

import com.elnodor.db.remote.service.AccountAPIService
import com.elnodor.db.remote.service.AdviceAPIService
import com.elnodor.db.remote.service.ArticleAPIService
import com.elnodor.db.remote.service.ArticleClassifyAPIService
import com.elnodor.db.remote.service.AuthAPIService
import com.elnodor.db.remote.service.BlogAPIService
import com.elnodor.db.remote.service.ConfigAPIService
import com.elnodor.db.remote.service.DealerAPIService
import com.elnodor.db.remote.service.DeviceAPIService
import com.elnodor.db.remote.service.DictAPIService
import com.elnodor.db.remote.service.FileAPIService
import com.elnodor.db.remote.service.HomeAPIService
import com.elnodor.db.remote.service.MaintenanceAPIService
import com.elnodor.db.remote.service.OrderAPIService
import com.elnodor.db.remote.service.RoomAPIService
import com.elnodor.db.remote.service.WorkerAPIService
import org.koin.dsl.module
import retrofit2.Retrofit

// 服务器地址
const val BASE_URL = "https://service.example/"

/**
 * Load this module before resolving any service. Retrofit is a single, built once on first request
 * and then shared. Every mapper is a factory, so each injection gets its own new instance.
 */
val remoteModule = module {
    // 全局唯一的retrofit
    single { RetrofitDefinition().invoke(this, it) }
    // 定义实体映射
    factory { BaseEntityMapperDefinition().invoke(this, it) }
    // Mapper definitions ignore their parameters, so anything passed to get() for a mapper has no
    // effect.
    factory { ConfigListEntityMapperDefinition().invoke(this, it) }
    factory { WorkerEntityMapperDefinition().invoke(this, it) }
    factory { WorkerListEntityMapperDefinition().invoke(this, it) }
    factory { OrderListEntityMapperDefinition().invoke(this, it) }
    factory { MaintenanceEntityMapperDefinition().invoke(this, it) }
    factory { MaintenanceListEntityMapperDefinition().invoke(this, it) }
    factory { ArticleClassifyListEntityMapperDefinition().invoke(this, it) }
    factory { ArticleListEntityMapperDefinition().invoke(this, it) }
    factory { ArticleEntityMapperDefinition().invoke(this, it) }
    factory { DictListEntityMapperDefinition().invoke(this, it) }
    factory { CountEntityMapperDefinition().invoke(this, it) }
    factory { BlogPostEntityMapperDefinition().invoke(this, it) }
}

/**
 * Every provider below wraps the Retrofit it is given. With the module's single, all services
 * share BASE_URL, the 6 second timeouts and Gson parsing. Each call to create builds a new proxy,
 * so keep the result rather than calling again.
 */
fun provideAuthAPI(retrofit: Retrofit): AuthAPIService = retrofit.create(AuthAPIService::class.java)

fun provideAccountAPI(retrofit: Retrofit): AccountAPIService = retrofit.create(AccountAPIService::class.java)

fun provideFileAPI(retrofit: Retrofit): FileAPIService = retrofit.create(FileAPIService::class.java)

fun provideDealerAPI(retrofit: Retrofit): DealerAPIService = retrofit.create(DealerAPIService::class.java)

fun provideWorkerAPI(retrofit: Retrofit): WorkerAPIService = retrofit.create(WorkerAPIService::class.java)

fun provideOrderAPI(retrofit: Retrofit): OrderAPIService = retrofit.create(OrderAPIService::class.java)

fun provideMaintenanceAPI(retrofit: Retrofit): MaintenanceAPIService = retrofit.create(MaintenanceAPIService::class.java)

fun provideDeviceAPI(retrofit: Retrofit): DeviceAPIService = retrofit.create(DeviceAPIService::class.java)

fun provideConfigAPI(retrofit: Retrofit): ConfigAPIService = retrofit.create(ConfigAPIService::class.java)

fun provideHomeAPI(retrofit: Retrofit): HomeAPIService = retrofit.create(HomeAPIService::class.java)

fun provideRoomAPI(retrofit: Retrofit): RoomAPIService = retrofit.create(RoomAPIService::class.java)

fun provideAdviceAPI(retrofit: Retrofit): AdviceAPIService = retrofit.create(AdviceAPIService::class.java)

fun provideArticleClassifyAPI(retrofit: Retrofit): ArticleClassifyAPIService = retrofit.create(ArticleClassifyAPIService::class.java)

fun provideArticleAPI(retrofit: Retrofit): ArticleAPIService = retrofit.create(ArticleAPIService::class.java)

fun provideDictAPI(retrofit: Retrofit): DictAPIService = retrofit.create(DictAPIService::class.java)

fun provideBlogAPI(retrofit: Retrofit): BlogAPIService = retrofit.create(BlogAPIService::class.java)
