/*
 * Holds an edited blog title, body and image URI string, each null by default.
 */
package com.elnodor.db.domain.viewstate

data class UpdatedBlogFields(
    var updatedBlogTitle: String? = null,
    var updatedBlogBody: String? = null,
    var updatedImageUri: String? = null,
)
