/*
 * Wires ArticleRepositoryImpl for Koin from a remote data source, a list mapper and a
 * single-article mapper, all looked up in the requesting scope.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.ArticleRemoteDataSource
import com.elnodor.db.data.mapper.ArticleListMapper
import com.elnodor.db.data.mapper.ArticleMapper
import com.elnodor.db.data.repository.ArticleRepositoryImpl
import com.elnodor.db.domain.repository.ArticleRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 文章仓库工厂
 */
internal object ArticleRepositoryFactory : Function2<Scope, DefinitionParameters, ArticleRepository> {
    /**
     * Dependencies are resolved left to right before the constructor runs, and the parameters
     * argument is ignored.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): ArticleRepository =
        ArticleRepositoryImpl(scope.get<ArticleRemoteDataSource>(), scope.get<ArticleListMapper>(), scope.get<ArticleMapper>())
}
