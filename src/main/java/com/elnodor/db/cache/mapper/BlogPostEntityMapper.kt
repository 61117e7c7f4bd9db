/*
 * Converts blog posts in both directions between the cached model and the data entity, copying
 * most fields unchanged. Only the primary key and the update time change form on the way.
 */
package com.elnodor.db.cache.mapper

import com.elnodor.db.cache.model.CachedBlogPost
import com.elnodor.db.data.entity.BlogPostEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BlogPostEntityMapper : EntityMapper<CachedBlogPost, BlogPostEntity> {
    override fun mapFromCached(type: CachedBlogPost): BlogPostEntity {
        // A missing pk becomes -1L. date_updated, held as epoch milliseconds, is formatted as
        // "yyyy-MM-dd'T'HH:mm:ss" in the device's default time zone, with no zone suffix. A null
        // date stays null.
        return BlogPostEntity(
            pk = type.pk ?: -1L,
            title = type.title,
            slug = type.slug,
            body = type.body,
            image = type.image,
            date_updated = type.date_updated?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(Date(it)) },
            username = type.username
        )
    }

    /**
     * The update time is parsed back to milliseconds by the entity's getDateAsLong.
     */
    override fun mapToCached(type: BlogPostEntity): CachedBlogPost {
        return CachedBlogPost(
            pk = type.pk,
            title = type.title,
            slug = type.slug,
            body = type.body,
            image = type.image,
            date_updated = type.getDateAsLong(),
            username = type.username
        )
    }

}
