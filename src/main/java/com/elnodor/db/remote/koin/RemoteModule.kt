/*
 * Wires the network layer into Koin: one Retrofit instance is built on first use, each API service
 * interface is turned into a Retrofit proxy from it, and the remote data sources are built by
 * definition objects that pull those services and the entity mappers out of the same container by
 * type. Control flows from a consumer asking for a data source, through its definition, down to
 * the Retrofit single. The Retrofit must therefore resolve before any service or data source can.
 * The top-level provide functions make the same create call on a Retrofit passed in by the caller,
 * outside Koin.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.AccountRemoteDataSource
import com.elnodor.db.data.datasource.remote.AdviceRemoteDataSource
import com.elnodor.db.data.datasource.remote.ArticleClassifyRemoteDataSource
import com.elnodor.db.data.datasource.remote.ArticleRemoteDataSource
import com.elnodor.db.data.datasource.remote.AuthRemoteDataSource
import com.elnodor.db.data.datasource.remote.ConfigRemoteDataSource
import com.elnodor.db.data.datasource.remote.DealerRemoteDataSource
import com.elnodor.db.data.datasource.remote.DeviceRemoteDataSource
import com.elnodor.db.data.datasource.remote.DictRemoteDataSource
import com.elnodor.db.data.datasource.remote.FileRemoteDataSource
import com.elnodor.db.data.datasource.remote.HomeRemoteDataSource
import com.elnodor.db.data.datasource.remote.MaintenanceRemoteDataSource
import com.elnodor.db.data.datasource.remote.OrderRemoteDataSource
import com.elnodor.db.data.datasource.remote.ProductRemoteDataSource
import com.elnodor.db.data.datasource.remote.RoomRemoteDataSource
import com.elnodor.db.data.datasource.remote.WorkerRemoteDataSource
import com.elnodor.db.remote.mapper.ArticleClassifyListEntityMapper
import com.elnodor.db.remote.mapper.ArticleEntityMapper
import com.elnodor.db.remote.mapper.ArticleListEntityMapper
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.ConfigListEntityMapper
import com.elnodor.db.remote.mapper.CountEntityMapper
import com.elnodor.db.remote.mapper.DealerEntityMapper
import com.elnodor.db.remote.mapper.DealerInfoEntityMapper
import com.elnodor.db.remote.mapper.DealerListEntityMapper
import com.elnodor.db.remote.mapper.DeviceEntityMapper
import com.elnodor.db.remote.mapper.DeviceListEntityMapper
import com.elnodor.db.remote.mapper.DictListEntityMapper
import com.elnodor.db.remote.mapper.FileEntityMapper
import com.elnodor.db.remote.mapper.MaintenanceEntityMapper
import com.elnodor.db.remote.mapper.MaintenanceListEntityMapper
import com.elnodor.db.remote.mapper.OrderListEntityMapper
import com.elnodor.db.remote.mapper.UserEntityMapper
import com.elnodor.db.remote.mapper.WorkerEntityMapper
import com.elnodor.db.remote.mapper.WorkerListEntityMapper
import com.elnodor.db.remote.service.AccountAPIService
import com.elnodor.db.remote.service.AdviceAPIService
import com.elnodor.db.remote.service.ArticleAPIService
import com.elnodor.db.remote.service.ArticleClassifyAPIService
import com.elnodor.db.remote.service.AuthAPIService
import com.elnodor.db.remote.service.ConfigAPIService
import com.elnodor.db.remote.service.DealerAPIService
import com.elnodor.db.remote.service.DeviceAPIService
import com.elnodor.db.remote.service.DictAPIService
import com.elnodor.db.remote.service.FileAPIService
import com.elnodor.db.remote.service.HomeAPIService
import com.elnodor.db.remote.service.MaintenanceAPIService
import com.elnodor.db.remote.service.OrderAPIService
import com.elnodor.db.remote.service.ProductAPIService
import com.elnodor.db.remote.service.RoomAPIService
import com.elnodor.db.remote.service.WorkerAPIService
import com.elnodor.db.remote.source.ProductRemoteDataSourceImpl
import org.koin.dsl.module
import retrofit2.Retrofit

// 服务器地址
const val BASE_URL = "https://service.example/"

// Registers the Retrofit instance, entity mappers, API services and remote data sources.
val remoteModule = module {
    // Built once, lazily, on the first request for a Retrofit, by creating a new
    // RetrofitDefinition and invoking it with this scope and the caller's parameters. Because it
    // is a single, parameters given by later get calls never reach it, so only the first caller's
    // parameters shape the shared instance.
    single<Retrofit> { RetrofitDefinition().invoke(this, it) }

    // Mappers take no constructor arguments and are registered as factories, so each injection
    // point receives its own new mapper and nothing a mapper holds is shared between data sources.
    factory<BaseEntityMapper> { BaseEntityMapper() }
    factory<UserEntityMapper> { UserEntityMapper() }
    factory<FileEntityMapper> { FileEntityMapper() }
    factory<DealerInfoEntityMapper> { DealerInfoEntityMapper() }
    factory<DealerEntityMapper> { DealerEntityMapper() }
    factory<DealerListEntityMapper> { DealerListEntityMapper() }
    factory<DeviceEntityMapper> { DeviceEntityMapper() }
    factory<DeviceListEntityMapper> { DeviceListEntityMapper() }
    factory<ConfigListEntityMapper> { ConfigListEntityMapper() }
    factory<WorkerEntityMapper> { WorkerEntityMapper() }
    factory<WorkerListEntityMapper> { WorkerListEntityMapper() }
    factory<OrderListEntityMapper> { OrderListEntityMapper() }
    factory<MaintenanceEntityMapper> { MaintenanceEntityMapper() }
    factory<MaintenanceListEntityMapper> { MaintenanceListEntityMapper() }
    factory<ArticleClassifyListEntityMapper> { ArticleClassifyListEntityMapper() }
    factory<ArticleListEntityMapper> { ArticleListEntityMapper() }
    factory<ArticleEntityMapper> { ArticleEntityMapper() }
    factory<DictListEntityMapper> { DictListEntityMapper() }
    // The type named in each factory is the key Koin matches against constructor parameters, so a
    // data source asking for a mapper by a supertype or interface will not find these unless that
    // type is bound as well.
    factory<CountEntityMapper> { CountEntityMapper() }

    // Every service is built from the one Retrofit single, so all of them share whatever base URL,
    // client and converters RetrofitDefinition sets up. As a factory, each injection calls create
    // again and returns a fresh proxy; the Retrofit underneath is reused.
    factory<AuthAPIService> { get<Retrofit>().create(AuthAPIService::class.java) }
    // Retrofit.create throws IllegalArgumentException if the class is not an interface. With eager
    // validation enabled it also checks every method's annotations, so a malformed service
    // surfaces when its factory first runs.
    factory<AccountAPIService> { get<Retrofit>().create(AccountAPIService::class.java) }
    factory<FileAPIService> { get<Retrofit>().create(FileAPIService::class.java) }
    factory<DealerAPIService> { get<Retrofit>().create(DealerAPIService::class.java) }
    factory<WorkerAPIService> { get<Retrofit>().create(WorkerAPIService::class.java) }
    factory<OrderAPIService> { get<Retrofit>().create(OrderAPIService::class.java) }
    factory<MaintenanceAPIService> { get<Retrofit>().create(MaintenanceAPIService::class.java) }
    factory<DeviceAPIService> { get<Retrofit>().create(DeviceAPIService::class.java) }
    factory<ConfigAPIService> { get<Retrofit>().create(ConfigAPIService::class.java) }
    factory<HomeAPIService> { get<Retrofit>().create(HomeAPIService::class.java) }
    factory<RoomAPIService> { get<Retrofit>().create(RoomAPIService::class.java) }
    factory<AdviceAPIService> { get<Retrofit>().create(AdviceAPIService::class.java) }
    factory<ArticleClassifyAPIService> { get<Retrofit>().create(ArticleClassifyAPIService::class.java) }
    factory<ArticleAPIService> { get<Retrofit>().create(ArticleAPIService::class.java) }
    factory<DictAPIService> { get<Retrofit>().create(DictAPIService::class.java) }
    factory<ProductAPIService> { get<Retrofit>().create(ProductAPIService::class.java) }

    // Each definition object resolves its Impl's constructor arguments by type. If no definition
    // in a loaded module matches one, Koin throws only when this factory first runs, not at
    // startup.
    factory<AuthRemoteDataSource>(definition = AuthRemoteDataSourceDefinition)
    // Each definition argument must be a value of Koin's Definition type, a lambda on Scope taking
    // the ParametersHolder. These named objects take the place of the inline braces used elsewhere
    // and are called the same way on every injection.
    factory<DealerRemoteDataSource>(definition = DealerRemoteDataSourceDefinition)
    factory<WorkerRemoteDataSource>(definition = WorkerRemoteDataSourceDefinition)
    factory<OrderRemoteDataSource>(definition = OrderRemoteDataSourceDefinition)
    factory<MaintenanceRemoteDataSource>(definition = MaintenanceRemoteDataSourceDefinition)
    // From here most objects carry a Factory suffix rather than Definition; for this call the
    // suffix makes no difference, only the object's type does.
    factory<DeviceRemoteDataSource>(definition = DeviceRemoteDataSourceFactory)
    factory<ConfigRemoteDataSource>(definition = ConfigRemoteDataSourceFactory)
    factory<HomeRemoteDataSource>(definition = HomeRemoteDataSourceFactory)
    factory<RoomRemoteDataSource>(definition = RoomRemoteDataSourceFactory)
    factory<AdviceRemoteDataSource>(definition = AdviceRemoteDataSourceFactory)
    factory<ArticleClassifyRemoteDataSource>(definition = ArticleClassifyRemoteDataSourceFactory)
    factory<ArticleRemoteDataSource>(definition = ArticleRemoteDataSourceFactory)
    factory<DictRemoteDataSource>(definition = DictRemoteDataSourceFactory)
    // Written inline instead of through a definition object. get() takes its type from the
    // ProductRemoteDataSourceImpl constructor parameter it fills, so changing that parameter's
    // type changes which definition is looked up.
    factory<ProductRemoteDataSource> { ProductRemoteDataSourceImpl(get()) }
    factory<AccountRemoteDataSource>(definition = AccountRemoteDataSourceFactory)
    // Order inside the module does not matter here, since Koin resolves lazily; a data source may
    // depend on definitions declared after it.
    factory<FileRemoteDataSource>(definition = FileRemoteDataSourceDefinition)
}

/**
 * Does the same work as the matching factory above but takes the Retrofit as an argument, so the
 * proxy uses whatever base URL, client and converters that Retrofit has rather than the Koin
 * single's.
 */
fun provideAuthAPI(retrofit: Retrofit): AuthAPIService = retrofit.create(AuthAPIService::class.java)

fun provideAccountAPI(retrofit: Retrofit): AccountAPIService = retrofit.create(AccountAPIService::class.java)

fun provideFileAPI(retrofit: Retrofit): FileAPIService = retrofit.create(FileAPIService::class.java)

fun provideDealerAPI(retrofit: Retrofit): DealerAPIService = retrofit.create(DealerAPIService::class.java)

fun provideWorkerAPI(retrofit: Retrofit): WorkerAPIService = retrofit.create(WorkerAPIService::class.java)

fun provideOrderAPI(retrofit: Retrofit): OrderAPIService = retrofit.create(OrderAPIService::class.java)

/**
 * The generic create returns the type of the class literal passed in, so a mismatch between the
 * declared return type and the literal fails to compile.
 */
fun provideMaintenanceAPI(retrofit: Retrofit): MaintenanceAPIService = retrofit.create(MaintenanceAPIService::class.java)

fun provideDeviceAPI(retrofit: Retrofit): DeviceAPIService = retrofit.create(DeviceAPIService::class.java)

fun provideConfigAPI(retrofit: Retrofit): ConfigAPIService = retrofit.create(ConfigAPIService::class.java)

/**
 * Nothing is cached here, so each call returns a new proxy; callers who want one shared instance
 * must keep the returned value themselves.
 */
fun provideHomeAPI(retrofit: Retrofit): HomeAPIService = retrofit.create(HomeAPIService::class.java)

fun provideRoomAPI(retrofit: Retrofit): RoomAPIService = retrofit.create(RoomAPIService::class.java)

fun provideAdviceAPI(retrofit: Retrofit): AdviceAPIService = retrofit.create(AdviceAPIService::class.java)

fun provideArticleClassifyAPI(retrofit: Retrofit): ArticleClassifyAPIService = retrofit.create(ArticleClassifyAPIService::class.java)

fun provideArticleAPI(retrofit: Retrofit): ArticleAPIService = retrofit.create(ArticleAPIService::class.java)

/**
 * Like the others, this only builds the proxy; no request is sent until a method on the returned
 * service is called.
 */
fun provideDictAPI(retrofit: Retrofit): DictAPIService = retrofit.create(DictAPIService::class.java)
