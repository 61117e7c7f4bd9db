/*
 * Builds an ArticleRemoteDataSource for Koin by resolving the article API service and separate
 * mappers for article lists and single articles from the calling scope.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.ArticleRemoteDataSource
import com.elnodor.db.remote.mapper.ArticleEntityMapper
import com.elnodor.db.remote.mapper.ArticleListEntityMapper
import com.elnodor.db.remote.service.ArticleAPIService
import com.elnodor.db.remote.source.ArticleRemoteDataSourceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ArticleRemoteDataSourceFactory : Function2<Scope, DefinitionParameters, ArticleRemoteDataSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ArticleRemoteDataSource {
        // The lookups run top to bottom, so if resolving the service fails, neither mapper is
        // requested.
        return ArticleRemoteDataSourceImpl(
            scope.get(ArticleAPIService::class, null, null),
            scope.get(ArticleListEntityMapper::class, null, null),
            scope.get(ArticleEntityMapper::class, null, null)
        )
    }
}
