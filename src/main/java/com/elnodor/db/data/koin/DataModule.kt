/*
 * Declares the data-layer Koin module, which binds mapper and repository types to lambdas that
 * Koin runs on each injection. Repository definitions obtain their data sources and mappers
 * through get(), so resolving a repository also builds fresh mappers from the factories above. No
 * data source is declared here, so this module only resolves when loaded alongside modules that
 * provide them. Resolution is lazy, so the order of declarations in the block does not change what
 * gets built.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.cache.AccountCacheDataSource
import com.elnodor.db.data.datasource.cache.TokenCacheDataSource
import com.elnodor.db.data.datasource.remote.AccountRemoteDataSource
import com.elnodor.db.data.datasource.remote.AuthRemoteDataSource
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.data.mapper.TokenMapper
import com.elnodor.db.data.mapper.UserMapper
import com.elnodor.db.data.repository.AccountRepositoryImpl
import com.elnodor.db.data.repository.AuthRepositoryImpl
import com.elnodor.db.domain.repository.AccountRepository
import com.elnodor.db.domain.repository.AuthRepository
import org.koin.dsl.module

/**
 * Koin 模块：数据层
 *
 * 注册内容：
 * - Mapper 类（factory）
 * - Repository 实现（factory，自动解析 DataSource 和 Mapper）
 *
 * Koin 会自动处理以下依赖关系：
 * - AuthRepositoryImpl 依赖 AuthRemoteDataSource + TokenCacheDataSource + AccountCacheDataSource + TokenMapper
 * - AccountRepositoryImpl 依赖 AccountRemoteDataSource + AccountCacheDataSource + UserMapper
 */
val dataModule = module {

    // =====================================================================
    // Mapper（factory — 每次注入时创建新实例）
    // =====================================================================
    factory { BaseMapper() }
    // This is the same TokenMapper class that is imported, and it is the definition that
    // get<TokenMapper>() below resolves to.
    factory { com.elnodor.db.data.mapper.TokenMapper() }
    factory { com.elnodor.db.data.mapper.ProductListMapper() }
    factory { com.elnodor.db.data.mapper.DeviceMapper() }
    factory { com.elnodor.db.data.mapper.DeviceListMapper() }
    factory { com.elnodor.db.data.mapper.ConfigListMapper() }
    factory { com.elnodor.db.data.mapper.MaintenanceMapper() }
    factory { com.elnodor.db.data.mapper.MaintenanceListMapper() }
    factory { com.elnodor.db.data.mapper.HomeMapper() }
    factory { com.elnodor.db.data.mapper.RoomMapper() }
    factory { com.elnodor.db.data.mapper.AdviceMapper() }
    factory { com.elnodor.db.data.mapper.ArticleClassifyListMapper() }
    factory { com.elnodor.db.data.mapper.ArticleListMapper() }
    factory { com.elnodor.db.data.mapper.ArticleMapper() }
    factory { com.elnodor.db.data.mapper.DictListMapper() }
    factory { com.elnodor.db.data.mapper.CountMapper() }
    // Koin infers each bound type from the declared type of the definition value passed in, not
    // from anything written in this block.
    factory(definition = UserMapperFactory)
    factory(definition = DealerInfoMapperFactory)
    factory(definition = WorkerMapperFactory)
    factory(definition = WorkerListMapperFactory)
    factory(definition = OrderListMapperFactory)
    factory(definition = FileMapperFactory)

    // =====================================================================
    // Repository（factory — 每次注入时创建新实例）
    // =====================================================================
    factory<AuthRepository> {
        // The type arguments on get() choose which definition Koin looks up. If a type has no
        // definition in any loaded module, injection fails at that point rather than when the
        // module loads.
        AuthRepositoryImpl(
            authRemoteDataSource = get<AuthRemoteDataSource>(),
            tokenCacheDataSource = get<TokenCacheDataSource>(),
            accountCacheDataSource = get<AccountCacheDataSource>(),
            tokenMapper = get<TokenMapper>()
        )
    }

    // The type argument binds this factory to the AccountRepository interface, so callers must
    // inject the interface. Asking for AccountRepositoryImpl directly finds no definition.
    factory<AccountRepository> {
        AccountRepositoryImpl(
            accountRemoteDataSource = get<AccountRemoteDataSource>(),
            accountCacheDataSource = get<AccountCacheDataSource>(),
            userMapper = get<UserMapper>()
        )
    }

    // As with the mappers, each repository's bound type and dependencies come from the named
    // definition value.
    factory(definition = AdviceRepositoryFactory)
    factory(definition = ArticleClassifyRepositoryFactory)
    factory(definition = ArticleRepositoryFactory)
    factory(definition = ConfigRepositoryDefinition)
    factory(definition = DealerRepositoryDefinition)
    factory(definition = DeviceRepositoryDefinition)
    factory(definition = DictRepositoryFactory)
    factory(definition = FileRepositoryDefinition)
    factory(definition = HomeRepositoryDefinition)
    factory(definition = MaintenanceRepositoryFactory)
    factory(definition = OrderRepositoryDefinition)
    factory(definition = ProductRepositoryFactory)
    factory(definition = RoomRepositoryFactory)
    factory(definition = WorkerRepositoryDefinition)
}
