/*
 * Koin definition function that assembles a BlogRepositoryImpl from a remote data source, a cache
 * data source and a post mapper, each resolved from the given scope; the definition parameters are
 * ignored.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.cache.BlogCacheDataSource
import com.elnodor.db.data.datasource.remote.BlogRemoteDataSource
import com.elnodor.db.data.mapper.BlogPostMapper
import com.elnodor.db.data.repository.BlogRepositoryImpl
import com.elnodor.db.domain.repository.BlogRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Blog Repository Definition
 */
internal object BlogRepositoryDefinition : Lambda<BlogRepository>(2), Function2<Scope, DefinitionParameters, BlogRepository> {
    override fun invoke(scope: Scope, it: DefinitionParameters): BlogRepository {
        // Arguments are passed by position, so their order must follow the BlogRepositoryImpl
        // constructor, and each get fails if the scope cannot resolve that type.
        return BlogRepositoryImpl(
            scope.get<BlogRemoteDataSource>(),
            scope.get<BlogCacheDataSource>(),
            scope.get<BlogPostMapper>()
        )
    }
}
