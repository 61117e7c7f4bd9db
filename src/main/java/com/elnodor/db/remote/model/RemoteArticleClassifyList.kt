/*
 * Holds one page of category trees from a paged response, with total and pages counts.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * These properties are non-null and have no defaults.
 */
data class RemoteArticleClassifyList(
    @SerializedName("rows")
    @Expose
    var rows: List<RemoteArticleClassifyInfo>,

    /**
     * {
     * "total": 1 ,
     * "rows": [],
     * "pages": 1
     * }
     */
    @SerializedName("total")
    @Expose
    var total: Int,

    @SerializedName("pages")
    @Expose
    var pages: Int,
) : BaseRemote()
