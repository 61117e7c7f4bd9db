/*
 * Registers the blog dependencies with Koin from storage up: the Room DAO and the cache data
 * source, the backend service, the remote mappers and data source, the repositories, the use cases
 * and the two view models. Koin resolves each get() by type only when an instance is first asked
 * for, so the order of declarations does not matter.
 */
package com.elnodor.db.koin

import com.elnodor.db.cache.db.AppDatabase
import com.elnodor.db.cache.source.BlogCacheDataSourceImpl
import com.elnodor.db.data.datasource.cache.BlogCacheDataSource
import com.elnodor.db.data.koin.BlogPostMapperDefinition
import com.elnodor.db.data.koin.BlogRepositoryDefinition
import com.elnodor.db.data.koin.CreateBlogRepositoryDefinition
import com.elnodor.db.domain.koin.CreateBlogUseCaseFactory
import com.elnodor.db.domain.koin.DeleteBlogPostUseCaseFactory
import com.elnodor.db.domain.koin.FiltrationUseCaseFactory
import com.elnodor.db.domain.koin.IsAuthorBlogPostUseCaseFactory
import com.elnodor.db.domain.koin.SearchBlogUseCaseFactory
import com.elnodor.db.domain.koin.UpdateBlogPostUseCaseFactory
import com.elnodor.db.remote.koin.BlogAPIServiceDefinition
import com.elnodor.db.remote.koin.BlogPostEntityMapperDefinition
import com.elnodor.db.remote.koin.BlogPostListEntityMapperDefinition
import com.elnodor.db.remote.koin.BlogRemoteDataSourceDefinition
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The blog chain, layer by layer: Room cache, backend service, repositories, use cases, view models. */
val blogModule = module {
    // The single definitions here (DAO, cache data source, service) are built once, and the
    // factory ones are built anew on each request.
    single { get<AppDatabase>().getBlogPostDao() }
    // The name is fully qualified to pick the cache mapper, because the remote layer has a mapper
    // class with the same simple name.
    factory { com.elnodor.db.cache.mapper.BlogPostEntityMapper() }
    single<BlogCacheDataSource> { BlogCacheDataSourceImpl(get(), get()) }

    single(definition = BlogAPIServiceDefinition)
    factory(definition = BlogPostEntityMapperDefinition())
    // The lambda hands its scope and the request's parameters to the definition.
    factory { BlogPostListEntityMapperDefinition(this, it) }
    factory(definition = BlogRemoteDataSourceDefinition)

    factory(definition = BlogPostMapperDefinition)
    factory(definition = BlogRepositoryDefinition)
    factory(definition = CreateBlogRepositoryDefinition)

    factory(definition = SearchBlogUseCaseFactory)
    factory(definition = IsAuthorBlogPostUseCaseFactory)
    factory(definition = DeleteBlogPostUseCaseFactory)
    factory(definition = UpdateBlogPostUseCaseFactory)
    factory(definition = FiltrationUseCaseFactory)
    factory(definition = CreateBlogUseCaseFactory)

    factory(definition = BlogPostMapperProvider)
    viewModel(definition = BlogViewModelProvider)
    viewModel(definition = CreateBlogViewModelProvider)
}
