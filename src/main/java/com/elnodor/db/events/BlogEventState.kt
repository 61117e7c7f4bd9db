/*
 * A closed set of blog requests in which only the update event carries data; the others are
 * singletons.
 */
package com.elnodor.db.events

import okhttp3.MultipartBody

sealed class BlogEventState {
    object None: BlogEventState()


    object BlogSearchEvent: BlogEventState()

    object CheckAuthorBlogPostEvent: BlogEventState()

    /**
     * Because image is nullable, an update may leave out a new picture.
     */
    data class UpdateBlogPostEvent(
            val title: String,
            val body: String,
            val image: MultipartBody.Part?
    ): BlogEventState()

    object DeleteBlogPostEvent: BlogEventState()
}
