package com.elnodor.db.cache.mapper

import com.elnodor.db.cache.model.CachedBlogPost
import com.elnodor.db.data.entity.BlogPostEntity

/**
 * The two directions carry different date fields, so a round trip does not keep one date form.
 */
class BlogPostEntityMapper : EntityMapper<CachedBlogPost, BlogPostEntity> {
    /**
     * Reads the string date; the long date is not set from the cached side.
     */
    override fun mapFromCached(type: CachedBlogPost): BlogPostEntity {
        return BlogPostEntity(
            pk = type.pk,
            title = type.title,
            slug = type.slug,
            body = type.body,
            image = type.image,
            dateAsString = type.dateAsString,
            username = type.username
        )
    }

    override fun mapToCached(type: BlogPostEntity): CachedBlogPost {
        return CachedBlogPost(
            pk = type.pk,
            title = type.title,
            slug = type.slug,
            body = type.body,
            image = type.image,
            dateAsLong = type.dateAsLong,
            username = type.username
        )
    }

}
