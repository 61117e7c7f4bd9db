/*
 * Koin definition function that builds a HomeRepositoryImpl from a home remote data source, a
 * BaseMapper and a HomeMapper, all resolved from the scope; the order and worker repository
 * definitions request the same BaseMapper type.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.HomeRemoteDataSource
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.data.mapper.HomeMapper
import com.elnodor.db.data.repository.HomeRepositoryImpl
import com.elnodor.db.domain.repository.HomeRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Home Repository Definition for Koin dependency injection
 */
internal object HomeRepositoryDefinition : Lambda<HomeRepository>(2), Function2<Scope, DefinitionParameters, HomeRepository> {
    /**
     * Provides [HomeRepository] implementation with required dependencies
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): HomeRepository {
        // BaseMapper is requested before HomeMapper to match the constructor's positional order.
        return HomeRepositoryImpl(
            scope.get<HomeRemoteDataSource>(),
            scope.get<BaseMapper>(),
            scope.get<HomeMapper>()
        )
    }
}
