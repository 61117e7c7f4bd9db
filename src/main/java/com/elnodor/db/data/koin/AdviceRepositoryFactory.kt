/*
 * Builds the AdviceRepository for Koin from a remote data source and two mappers resolved in the
 * calling scope. As a Function2 of Scope and DefinitionParameters, the object can stand in for a
 * Koin definition lambda.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.AdviceRemoteDataSource
import com.elnodor.db.data.mapper.AdviceMapper
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.data.repository.AdviceRepositoryImpl
import com.elnodor.db.domain.repository.AdviceRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 建议仓库工厂
 */
internal object AdviceRepositoryFactory : Function2<Scope, DefinitionParameters, AdviceRepository> {
    /**
     * The parameters are ignored; each get throws if the scope has no matching definition, so no
     * repository is built.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): AdviceRepository =
        AdviceRepositoryImpl(scope.get<AdviceRemoteDataSource>(), scope.get<BaseMapper>(), scope.get<AdviceMapper>())
}
