/*
 * Koin definition that builds the file remote data source. It takes the file API service and the
 * file mapper from the scope, so both must already be registered, and it ignores the parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.FileRemoteDataSource
import com.elnodor.db.remote.mapper.FileEntityMapper
import com.elnodor.db.remote.service.FileAPIService
import com.elnodor.db.remote.source.FileRemoteDataSourceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 文件远程数据源依赖注入配置类
 */
internal object FileRemoteDataSourceDefinition :
   Function2<Scope,DefinitionParameters,FileRemoteDataSource>{
    override fun invoke(scope: Scope, params: DefinitionParameters): FileRemoteDataSource {
        // Constructor arguments are positional: the service comes first, then the mapper.
        return FileRemoteDataSourceImpl(
            scope.get<FileAPIService>(),
            scope.get<FileEntityMapper>()
        )
    }
}
