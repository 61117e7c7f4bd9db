/*
 * Converts a blog post between entity and domain form, passing seven fields to the constructor and
 * copying code and msg afterward.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.BlogPostEntity
import com.elnodor.db.domain.model.BlogPost

class BlogPostMapper : Mapper<BlogPostEntity, BlogPost> {

    override fun mapFromEntity(type: BlogPostEntity): BlogPost {
        // Arguments are positional, so their order must match the constructor's parameter order on
        // both sides.
        return BlogPost(type.pk, type.title, type.slug,
            type.body, type.image, type.date_updated, type.username).apply {
            this.code = type.code
            this.msg = type.msg
        }
    }

    override fun mapToEntity(type: BlogPost): BlogPostEntity {
        return BlogPostEntity(type.pk, type.title, type.slug,
            type.body, type.image, type.date_updated, type.username).apply {
            this.code = type.code
            this.msg = type.msg
        }
    }
}
