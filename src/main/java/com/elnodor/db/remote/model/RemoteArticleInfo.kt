/*
 * Carries one article's fields, which Gson maps from the JSON keys named in each SerializedName
 * annotation; it appears alone in RemoteArticle and in the lists of categories and
 * RemoteArticleList.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteArticleInfo(
    @SerializedName("articleClassifyDetailsId")
    @Expose
    var articleClassifyDetailsId: Long? = null,

    //标题
    @SerializedName("detailsTitle")
    @Expose
    var detailsTitle: String? = null,

    //照片
    @SerializedName("detailsPhoto")
    @Expose
    var detailsPhoto: String? = null,

    //内容
    @SerializedName("detailsContent")
    @Expose
    var detailsContent: String? = null,

    //标签
    @SerializedName("remark")
    @Expose
    var remark: String? = null,

    )
