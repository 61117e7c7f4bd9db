package com.elnodor.db.cache.model

/**
 * A row of the blog_post table (the columns BlogPostDao queries).
 */
data class CachedBlogPost(
    var pk: Long? = -1,
    var title: String? = null,
    var body: String? = null,
    var image: String? = null,
    var username: String? = null,
    var date_updated: Long? = null,
    var slug: String? = null
)
