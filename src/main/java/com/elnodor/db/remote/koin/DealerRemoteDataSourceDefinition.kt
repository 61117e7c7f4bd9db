/*
 * Koin definition that wires the DealerRemoteDataSource with its API service and the dealer,
 * dealer-list and base mappers, each looked up in the calling scope.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.DealerRemoteDataSource
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.DealerEntityMapper
import com.elnodor.db.remote.mapper.DealerListEntityMapper
import com.elnodor.db.remote.service.DealerAPIService
import com.elnodor.db.remote.source.DealerRemoteDataSourceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each scope.get throws if Koin has no definition registered for that type, so every dependency
 * must be declared in a loaded module.
 */
val DealerRemoteDataSourceDefinition: (Scope, DefinitionParameters) -> DealerRemoteDataSource = { scope: Scope, it: DefinitionParameters ->
    DealerRemoteDataSourceImpl(
        scope.get<DealerAPIService>(),
scope.get<DealerEntityMapper>(),
scope.get<DealerListEntityMapper>(),
scope.get<BaseEntityMapper>(),
    )
}
