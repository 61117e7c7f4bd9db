/*
 * Koin definition function that builds a FileRepositoryImpl from a FileRemoteDataSource and a
 * FileMapper resolved from the supplied scope.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.FileRemoteDataSource
import com.elnodor.db.data.mapper.FileMapper
import com.elnodor.db.data.repository.FileRepositoryImpl
import com.elnodor.db.domain.repository.FileRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * File Repository Definition
 */
internal object FileRepositoryDefinition : Lambda<FileRepository>(2), Function2<Scope, DefinitionParameters, FileRepository> {
    override fun invoke(scope: Scope, it: DefinitionParameters): FileRepository {
        // Definition parameters are ignored, so every invocation wires the repository the same way
        // from whatever the scope provides.
        return FileRepositoryImpl(
            scope.get<FileRemoteDataSource>(),
            scope.get<FileMapper>()
        )
    }
}
