/*
 * Koin definition that builds the WorkerRemoteDataSource from the worker API service and the
 * worker, base, worker-list and count mappers, all taken from the calling scope.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.WorkerRemoteDataSource
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.CountEntityMapper
import com.elnodor.db.remote.mapper.WorkerEntityMapper
import com.elnodor.db.remote.mapper.WorkerListEntityMapper
import com.elnodor.db.remote.service.WorkerAPIService
import com.elnodor.db.remote.source.WorkerRemoteDataSourceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The arguments follow the constructor's positional order; a missing registration for any of these
 * five types makes the scope lookup throw.
 */
val WorkerRemoteDataSourceDefinition: (Scope, DefinitionParameters) -> WorkerRemoteDataSource = { scope: Scope, it: DefinitionParameters ->
    WorkerRemoteDataSourceImpl(
        scope.get<WorkerAPIService>(),
scope.get<WorkerEntityMapper>(),
scope.get<BaseEntityMapper>(),
scope.get<WorkerListEntityMapper>(),
scope.get<CountEntityMapper>(),
    )
}
