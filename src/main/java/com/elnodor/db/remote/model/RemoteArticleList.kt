/*
 * Holds one page of articles from a paged response, with total and pages counts beside the rows.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteArticleList(
    @SerializedName("rows")
    @Expose
    var rows: List<RemoteArticleInfo>,

    @SerializedName("total")
    @Expose
    var total: Int,

    @SerializedName("pages")
    @Expose
    var pages: Int,
) : BaseRemote()
