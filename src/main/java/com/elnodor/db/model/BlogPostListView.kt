/*
 * Holds a nullable list of BlogPostView results alongside a nullable detail string.
 */
package com.elnodor.db.model

import com.elnodor.db.domain.model.BlogPostView

data class BlogPostListView(var results: List<BlogPostView>?, var detail: String?)
