/*
 * Koin definition function that builds a CreateBlogRepositoryImpl from the blog remote and cache
 * data sources resolved out of the given scope; unlike the blog repository definition, it supplies
 * no mapper.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.cache.BlogCacheDataSource
import com.elnodor.db.data.datasource.remote.BlogRemoteDataSource
import com.elnodor.db.data.repository.CreateBlogRepositoryImpl
import com.elnodor.db.domain.repository.CreateBlogRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Create Blog Repository Definition
 */
internal object CreateBlogRepositoryDefinition : Lambda<CreateBlogRepository>(2), Function2<Scope, DefinitionParameters, CreateBlogRepository> {
    override fun invoke(scope: Scope, it: DefinitionParameters): CreateBlogRepository {
        // The remote source comes first and the cache second, matching the positional constructor
        // parameters.
        return CreateBlogRepositoryImpl(
            scope.get<BlogRemoteDataSource>(),
            scope.get<BlogCacheDataSource>()
        )
    }
}
