/*
 * Describes one article category as a tree node: child nests categories of the same type, articles
 * lists its entries, and parentId links upward.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so absent JSON keys stay null.
 */
data class RemoteArticleClassifyInfo(
    @SerializedName("articleClassifyId")
    @Expose
    var articleClassifyId: Long? = null,

    @SerializedName("parentId")
    @Expose
    var parentId: Long? = null,

    @SerializedName("orderNum")
    @Expose
    var orderNum: Int? = null,

    @SerializedName("articleName")
    @Expose
    var articleName: String? = null,

    @SerializedName("child")
    @Expose
    var child: List<RemoteArticleClassifyInfo>? = null,

    @SerializedName("articles")
    @Expose
    var articles: List<RemoteArticleInfo>? = null,
)
