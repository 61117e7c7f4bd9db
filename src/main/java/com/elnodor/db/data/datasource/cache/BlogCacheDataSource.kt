/*
 * The local blog post store that repositories write after network calls and read pages back from.
 */
package com.elnodor.db.data.datasource.cache

import com.elnodor.db.data.entity.BlogPostEntity

interface BlogCacheDataSource {
    suspend fun insert(blogPost: BlogPostEntity): Long

    /** filterAndOrder: "date_updated" or "username", with "-" in front for descending. */
    suspend fun searchBlogPosts(query: String, filterAndOrder: String, page: Int): List<BlogPostEntity>

    suspend fun updateBlogPost(pk: Long, title: String, body: String, image: String)

    suspend fun deleteBlogPost(pk: Long)
}
