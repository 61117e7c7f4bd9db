/*
 * Blog-creation requests, with None as the idle singleton.
 */
package com.elnodor.db.events

import okhttp3.MultipartBody

sealed class CreateBlogEventState{
    object None: CreateBlogEventState()
    /**
     * Here image is non-null, so a create must always include a picture part.
     */
    data class CreateNewBlogEvent(
           val title: String,
           val body: String,
           val image: MultipartBody.Part
    ): CreateBlogEventState()
}
