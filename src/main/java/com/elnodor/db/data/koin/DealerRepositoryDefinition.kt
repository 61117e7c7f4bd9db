/*
 * Koin definition function that builds a DealerRepositoryImpl, resolving its remote data source
 * and DealerInfoMapper from the scope passed in and ignoring the definition parameters.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.DealerRemoteDataSource
import com.elnodor.db.data.mapper.DealerInfoMapper
import com.elnodor.db.data.repository.DealerRepositoryImpl
import com.elnodor.db.domain.repository.DealerRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Dealer Repository Definition
 */
internal object DealerRepositoryDefinition : Lambda<DealerRepository>(2), Function2<Scope, DefinitionParameters, DealerRepository> {
    override fun invoke(scope: Scope, it: DefinitionParameters): DealerRepository {
        // Both dependencies are resolved at each invocation, so they must already be registered
        // when this runs.
        return DealerRepositoryImpl(
            scope.get<DealerRemoteDataSource>(),
            scope.get<DealerInfoMapper>()
        )
    }
}
