/*
 * Holds the title, body and image URI of a new blog post, all starting null.
 */
package com.elnodor.db.domain.viewstate

data class NewBlogFields(
    var newBlogTitle: String? = null,
    var newBlogBody: String? = null,
    var newImageUri: String? = null
)
