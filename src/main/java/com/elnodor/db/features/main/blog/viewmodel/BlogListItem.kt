/*
 * Blog list rows: either a wrapped post view or an end marker.
 */
package com.elnodor.db.features.main.blog.viewmodel

import com.elnodor.db.domain.model.BlogPostView

sealed class BlogListItem {
    data class Item(val blogPostView: BlogPostView) : BlogListItem()
    object NoMoreResult : BlogListItem()
}
