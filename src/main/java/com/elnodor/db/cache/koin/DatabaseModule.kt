/*
 * Registers the local cache with Koin: one Room database, its two DAOs taken from it, a fresh
 * mapper on each injection, and the account and token cache sources built from those. With
 * destructive migration, a schema version change that has no migration wipes and recreates the
 * tables instead of failing.
 */
package com.elnodor.db.cache.koin

import androidx.room.Room
import com.elnodor.db.cache.db.AppDatabase
import com.elnodor.db.cache.mapper.TokenEntityMapper
import com.elnodor.db.cache.mapper.UserEntityMapper
import com.elnodor.db.cache.source.AccountCacheDataSourceImpl
import com.elnodor.db.cache.source.TokenCacheDataSourceImpl
import com.elnodor.db.data.datasource.cache.AccountCacheDataSource
import com.elnodor.db.data.datasource.cache.TokenCacheDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val databaseModule = module {
    single {
        Room.databaseBuilder(androidContext(), AppDatabase::class.java, AppDatabase.DATABASE_NAME)
            .fallbackToDestructiveMigration()
            .build()
    }
    single { get<AppDatabase>().getAccountDao() }
    single { get<AppDatabase>().getAuthTokenDao() }

    factory { UserEntityMapper() }
    factory { TokenEntityMapper() }

    // The four get() calls resolve by type in constructor order: AccountDao, UserEntityMapper,
    // SharedPreferences and its Editor.
    single<AccountCacheDataSource> { AccountCacheDataSourceImpl(get(), get(), get(), get()) }
    single<TokenCacheDataSource> { TokenCacheDataSourceImpl(get(), get()) }
}
