/*
 * Groups three blog field holders, each defaulting to a fresh instance per state object.
 */
package com.elnodor.db.domain.viewstate

data class BlogViewState(
    var blogFields: BlogFields = BlogFields(),

    var viewBlogFields: ViewBlogFields = ViewBlogFields(),

    var updatedBlogFields: UpdatedBlogFields = UpdatedBlogFields()
)
