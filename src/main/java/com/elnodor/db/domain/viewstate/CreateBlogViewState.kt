/*
 * Holds new-blog fields, defaulting each state object to its own fresh instance.
 */
package com.elnodor.db.domain.viewstate

data class CreateBlogViewState(
    var newBlogField: NewBlogFields = NewBlogFields()
)
