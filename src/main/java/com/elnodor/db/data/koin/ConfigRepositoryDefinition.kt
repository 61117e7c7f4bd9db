/*
 * Koin definition function that builds a ConfigRepositoryImpl from a remote config data source and
 * a list mapper, both resolved from the scope the function receives.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.ConfigRemoteDataSource
import com.elnodor.db.data.mapper.ConfigListMapper
import com.elnodor.db.data.repository.ConfigRepositoryImpl
import com.elnodor.db.domain.repository.ConfigRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Config Repository Definition
 */
internal object ConfigRepositoryDefinition : Lambda<ConfigRepository>(2), Function2<Scope, DefinitionParameters, ConfigRepository> {
    override fun invoke(scope: Scope, it: DefinitionParameters): ConfigRepository {
        // The definition parameters go unused, so the dependencies come from the scope alone.
        return ConfigRepositoryImpl(
            scope.get<ConfigRemoteDataSource>(),
            scope.get<ConfigListMapper>()
        )
    }
}
