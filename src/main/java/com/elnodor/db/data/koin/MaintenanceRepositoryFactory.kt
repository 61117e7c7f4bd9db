/*
 * Builds MaintenanceRepository for Koin from a remote data source plus four mappers: single item,
 * shared base, list and count. All are resolved from the calling scope and passed to
 * MaintenanceRepositoryImpl.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.MaintenanceRemoteDataSource
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.data.mapper.CountMapper
import com.elnodor.db.data.mapper.MaintenanceListMapper
import com.elnodor.db.data.mapper.MaintenanceMapper
import com.elnodor.db.data.repository.MaintenanceRepositoryImpl
import com.elnodor.db.domain.repository.MaintenanceRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 维护仓库工厂
 */
internal object MaintenanceRepositoryFactory : Function2<Scope, DefinitionParameters, MaintenanceRepository> {
    /**
     * The five get calls run top to bottom before construction, so the first missing definition
     * aborts with an exception. The argument order follows the constructor, with BaseMapper third,
     * and the parameters are ignored.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): MaintenanceRepository =
        MaintenanceRepositoryImpl(
            scope.get<MaintenanceRemoteDataSource>(),
            scope.get<MaintenanceMapper>(),
            scope.get<BaseMapper>(),
            scope.get<MaintenanceListMapper>(),
            scope.get<CountMapper>()
        )
}
