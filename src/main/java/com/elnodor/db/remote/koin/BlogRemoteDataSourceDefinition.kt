/*
 * Koin definition that builds the blog remote data source. It resolves the blog API service and
 * three mappers from the given scope, so all four must already be registered there, and it ignores
 * the parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.BlogRemoteDataSource
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.BlogPostEntityMapper
import com.elnodor.db.remote.mapper.BlogPostListEntityMapper
import com.elnodor.db.remote.service.BlogAPIService
import com.elnodor.db.remote.source.BlogRemoteDataSourceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 博客远程数据源依赖注入配置类
 */
internal object BlogRemoteDataSourceDefinition :
    Function2<Scope,DefinitionParameters,BlogRemoteDataSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): BlogRemoteDataSource {
        // Arguments are passed by position, so their order must match the BlogRemoteDataSourceImpl
        // constructor.
        return BlogRemoteDataSourceImpl(
            scope.get<BlogAPIService>(),
            scope.get<BaseEntityMapper>(),
            scope.get<BlogPostEntityMapper>(),
            scope.get<BlogPostListEntityMapper>()
        )
    }
}
