/*
 * Builds an ArticleClassifyRemoteDataSource for Koin by pairing the classify API service with the
 * classify list mapper, both looked up in the scope passed to invoke.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.data.datasource.remote.ArticleClassifyRemoteDataSource
import com.elnodor.db.remote.mapper.ArticleClassifyListEntityMapper
import com.elnodor.db.remote.service.ArticleClassifyAPIService
import com.elnodor.db.remote.source.ArticleClassifyRemoteDataSourceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implements Function2 so that the object itself can act as a Koin definition that takes a scope
 * and definition parameters.
 */
internal object ArticleClassifyRemoteDataSourceFactory : Function2<Scope, DefinitionParameters, ArticleClassifyRemoteDataSource> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ArticleClassifyRemoteDataSource {
        return ArticleClassifyRemoteDataSourceImpl(
            scope.get(ArticleClassifyAPIService::class, null, null),
            scope.get(ArticleClassifyListEntityMapper::class, null, null)
        )
    }
}
