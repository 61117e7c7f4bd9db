/*
 * Koin definition function that builds a WorkerRepositoryImpl from five dependencies resolved from
 * the scope: a worker remote data source, a BaseMapper, WorkerMapper, WorkerListMapper and
 * CountMapper.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.WorkerRemoteDataSource
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.data.mapper.CountMapper
import com.elnodor.db.data.mapper.WorkerListMapper
import com.elnodor.db.data.mapper.WorkerMapper
import com.elnodor.db.data.repository.WorkerRepositoryImpl
import com.elnodor.db.domain.repository.WorkerRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Worker Repository Definition for Koin dependency injection
 */
internal object WorkerRepositoryDefinition : Lambda<WorkerRepository>(2), Function2<Scope, DefinitionParameters, WorkerRepository> {
    /**
     * Provides [WorkerRepository] implementation with required dependencies
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): WorkerRepository {
        // The five arguments are positional, so their order must track the constructor; if the
        // scope cannot resolve any one of the types, its get fails and no repository is built.
        return WorkerRepositoryImpl(
            scope.get<WorkerRemoteDataSource>(),
            scope.get<BaseMapper>(),
            scope.get<WorkerMapper>(),
            scope.get<WorkerListMapper>(),
            scope.get<CountMapper>()
        )
    }
}
