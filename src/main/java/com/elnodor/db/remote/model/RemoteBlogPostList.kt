package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Remote model class definition.
 * See @SerializedName
 */
data class RemoteBlogPostList(
    @SerializedName("results")
    @Expose
    var results: List<RemoteBlogPost>,
    @SerializedName("detail")
    @Expose
    var detail: String,
)
