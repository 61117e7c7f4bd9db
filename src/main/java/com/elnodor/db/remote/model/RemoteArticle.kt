/*
 * Holds one article parsed by Gson from the response's data key.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteArticle(
    @SerializedName("data")
    @Expose
    var data: RemoteArticleInfo? = null,
) : BaseRemote()
