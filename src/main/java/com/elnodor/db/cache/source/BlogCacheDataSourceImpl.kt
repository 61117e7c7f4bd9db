/*
 * Serves blog posts from the Room cache, mapping domain entities to cached rows on the way in and
 * back again on the way out.
 */
package com.elnodor.db.cache.source

import com.elnodor.db.cache.db.BlogPostDao
import com.elnodor.db.cache.mapper.BlogPostEntityMapper
import com.elnodor.db.data.datasource.cache.BlogCacheDataSource
import com.elnodor.db.data.entity.BlogPostEntity

class BlogCacheDataSourceImpl(
    private val blogPostDao: BlogPostDao,
    private val blogPostEntityMapper: BlogPostEntityMapper
) : BlogCacheDataSource {

    override suspend fun insert(blogPost: BlogPostEntity): Long =
        blogPostDao.insert(blogPostEntityMapper.mapToCached(blogPost))

    /**
     * Picks a DAO query by exact string: an optional "-" for descending in front of a field name,
     * so "-date_updated" gives newest first. Any other string falls back to getAllBlogPosts, and
     * query and page reach the DAO unchanged.
     */
    override suspend fun searchBlogPosts(query: String, filterAndOrder: String, page: Int): List<BlogPostEntity> =
        when (filterAndOrder) {
            "-date_updated" -> blogPostDao.searchBlogPostsOrderByDateDESC(query, page)
            "date_updated" -> blogPostDao.searchBlogPostsOrderByDateASC(query, page)
            "-username" -> blogPostDao.searchBlogPostsOrderByAuthorDESC(query, page)
            "username" -> blogPostDao.searchBlogPostsOrderByAuthorASC(query, page)
            else -> blogPostDao.getAllBlogPosts(query, page)
        }.map { blogPostEntityMapper.mapFromCached(it) }

    override suspend fun updateBlogPost(pk: Long, title: String, body: String, image: String) =
        blogPostDao.updateBlogPost(pk, title, body, image)

    override suspend fun deleteBlogPost(pk: Long) = blogPostDao.deleteBlogPost(pk)
}
