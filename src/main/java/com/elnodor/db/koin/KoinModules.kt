package com.elnodor.db.koin

import com.elnodor.db.cache.koin.databaseModule
import com.elnodor.db.cache.koin.sharedPrefsModule
import com.elnodor.db.data.koin.dataModule
import com.elnodor.db.domain.koin.useCaseModule
import com.elnodor.db.remote.koin.remoteModule

/**
 * Полный список Koin-модулей приложения.
 */
val koinModules = listOf(
    databaseModule,
    sharedPrefsModule,
    remoteModule,
    dataModule,
    useCaseModule,
    authModule,
    mainModule,
    mainModuleKt,
    blogModule
)
