/*
 * Creates DictRepository for Koin by fetching the dictionary remote data source and list mapper
 * from the scope and passing them to DictRepositoryImpl.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.DictRemoteDataSource
import com.elnodor.db.data.mapper.DictListMapper
import com.elnodor.db.data.repository.DictRepositoryImpl
import com.elnodor.db.domain.repository.DictRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 字典仓库工厂
 */
internal object DictRepositoryFactory : Function2<Scope, DefinitionParameters, DictRepository> {
    /**
     * The parameters are unused; if either dependency has no definition in the scope, get throws
     * and nothing is built.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): DictRepository =
        DictRepositoryImpl(scope.get<DictRemoteDataSource>(), scope.get<DictListMapper>())
}
