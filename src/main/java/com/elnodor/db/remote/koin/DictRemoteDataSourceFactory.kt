/*
 * Builds a DictRemoteDataSource for Koin from the dict API service and the dict list mapper, both
 * fetched from the scope passed to invoke.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.DictRemoteDataSource
import com.elnodor.db.remote.mapper.DictListEntityMapper
import com.elnodor.db.remote.service.DictAPIService
import com.elnodor.db.remote.source.DictRemoteDataSourceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DictRemoteDataSourceFactory : Function2<Scope, DefinitionParameters, DictRemoteDataSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): DictRemoteDataSource {
        // Each type must have a default, unqualified binding in the scope.
        return DictRemoteDataSourceImpl(
            scope.get(DictAPIService::class, null, null),
            scope.get(DictListEntityMapper::class, null, null)
        )
    }
}
