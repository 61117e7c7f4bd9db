/*
 * Converts blog posts between the domain and view models by passing the same seven fields
 * positionally to each constructor. Both constructors must therefore take pk, title, slug, body,
 * image, date_updated and username in that order.
 */
package com.elnodor.db.mapper

import com.elnodor.db.domain.model.BlogPost
import com.elnodor.db.domain.model.BlogPostView

class BlogPostMapper : Mapper<BlogPostView, BlogPost> {

    override fun mapFromView(type: BlogPostView): BlogPost {
        return BlogPost(
            type.pk,
            type.title,
            type.slug,
            type.body,
            type.image,
            type.date_updated,
            type.username
        )
    }

    override fun mapToView(type: BlogPost): BlogPostView {
        return BlogPostView(
            type.pk,
            type.title,
            type.slug,
            type.body,
            type.image,
            type.date_updated,
            type.username
        )
    }
}
