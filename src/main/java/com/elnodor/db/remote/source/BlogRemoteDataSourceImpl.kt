/*
 * Adapts the blog API to the blog data source. Every call goes straight to the service, and its
 * answer is mapped to a data-layer entity: a list entity for searches, the envelope entity for the
 * author check and delete, and a post entity for update and create. Failures are not caught and
 * reach the caller.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.BlogRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.BlogPostEntity
import com.elnodor.db.data.entity.BlogPostListEntity
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.BlogPostEntityMapper
import com.elnodor.db.remote.mapper.BlogPostListEntityMapper
import com.elnodor.db.remote.service.BlogAPIService
import okhttp3.MultipartBody
import okhttp3.RequestBody

class BlogRemoteDataSourceImpl(
    private val blogAPIService: BlogAPIService,
    private val baseEntityMapper: BaseEntityMapper,
    private val blogPostEntityMapper: BlogPostEntityMapper,
    private val blogPostListEntityMapper: BlogPostListEntityMapper
) : BlogRemoteDataSource {

    /**
     * Page numbers pass through unchanged, so callers choose where paging starts.
     */
    override suspend fun searchBlogPosts(authorization: String, query: String, ordering: String, page: Int): BlogPostListEntity =
        blogPostListEntityMapper.mapFromRemote(blogAPIService.searchListBlogPosts(authorization, query, ordering, page))

    override suspend fun isAuthorOfBlogPost(authorization: String, slug: String): BaseEntity =
        baseEntityMapper.mapFromRemote(blogAPIService.isAuthorOfBlogPost(authorization, slug))

    override suspend fun deleteBlogPost(authorization: String, slug: String): BaseEntity =
        baseEntityMapper.mapFromRemote(blogAPIService.deleteBlogPost(authorization, slug))

    /**
     * Title and body arrive already built as request bodies, and the image as an optional
     * multipart part.
     */
    override suspend fun updateBlogPost(
        authorization: String, slug: String, title: RequestBody, body: RequestBody, image: MultipartBody.Part?
    ): BlogPostEntity = blogPostEntityMapper.mapFromRemote(blogAPIService.updateBlog(authorization, slug, title, body, image))

    override suspend fun createBlogPost(
        authorization: String, title: RequestBody, body: RequestBody, image: MultipartBody.Part?
    ): BlogPostEntity = blogPostEntityMapper.mapFromRemote(blogAPIService.createBlog(authorization, title, body, image))
}
