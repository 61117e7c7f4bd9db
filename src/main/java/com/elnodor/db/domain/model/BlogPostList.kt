/*
 * Groups blog posts in results with a detail string; neither has a default, so both must be
 * passed.
 */
package com.elnodor.db.domain.model

data class BlogPostList(
    var results: List<BlogPost>?,
    var detail: String?,
) {
}
