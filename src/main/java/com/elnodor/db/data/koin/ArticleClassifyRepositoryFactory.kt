/*
 * Assembles ArticleClassifyRepository for Koin: the scope supplies the remote data source and the
 * list mapper, which are passed to ArticleClassifyRepositoryImpl.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.ArticleClassifyRemoteDataSource
import com.elnodor.db.data.mapper.ArticleClassifyListMapper
import com.elnodor.db.data.repository.ArticleClassifyRepositoryImpl
import com.elnodor.db.domain.repository.ArticleClassifyRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 文章分类仓库工厂
 */
internal object ArticleClassifyRepositoryFactory : Function2<Scope, DefinitionParameters, ArticleClassifyRepository> {
    /**
     * The definition parameters go unused, so every call wires the same kinds of dependencies; a
     * missing definition makes get throw before any repository exists.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): ArticleClassifyRepository =
        ArticleClassifyRepositoryImpl(scope.get<ArticleClassifyRemoteDataSource>(), scope.get<ArticleClassifyListMapper>())
}
