/*
 * Read-only accessors on BlogViewModel that pull fields from the current view state, substituting
 * fixed defaults when a field is null.
 */
package com.elnodor.db.features.main.blog.viewmodel

import android.net.Uri
import androidx.core.net.toUri

import com.elnodor.db.domain.model.BlogPost

val BlogViewModel.isQueryExhausted: Boolean
    get() = getCurrentViewStateOrNew().blogFields.isQueryExhausted ?: false

/**
 * Defaults to "date_updated", paired with order "-" below, when nothing is stored.
 */
val BlogViewModel.filter: String
    get() = getCurrentViewStateOrNew().blogFields.filter ?: "date_updated"

val BlogViewModel.order: String
    get() = getCurrentViewStateOrNew().blogFields.order ?: "-"

val BlogViewModel.searchQuery: String
    get() = getCurrentViewStateOrNew().blogFields.searchQuery ?: ""

val BlogViewModel.page: Int
    get() = getCurrentViewStateOrNew().blogFields.page ?: 1

/**
 * Empty when no post is loaded; a loaded post with null slug throws NullPointerException.
 */
val BlogViewModel.slug: String
    get() = getCurrentViewStateOrNew().viewBlogFields.blogPostEntity?.let {
        it.slug!!
    } ?: ""

fun BlogViewModel.isAuthorOfBlogPost(): Boolean {
    return getCurrentViewStateOrNew().viewBlogFields.isAuthor ?: false
}

/**
 * Never null: without a loaded post it returns the placeholder with id -1.
 */
val BlogViewModel.blogPost: BlogPost
    get() {
        getCurrentViewStateOrNew().viewBlogFields.blogPostEntity?.let {
            return it
        }
        return getDummyBlogPost()
    }

// Placeholder post used when no blog post is loaded
fun getDummyBlogPost(): BlogPost {
    return BlogPost(
        -1L,
        "",
        "",
        "",
        "",
        "",
        ""
    )
}

/**
 * Converts the stored image string to a Uri, or null when none is stored.
 */
val BlogViewModel.updatedBlogUri: Uri?
    get() = getCurrentViewStateOrNew().updatedBlogFields.updatedImageUri?.let {
        it.toUri()
    }
