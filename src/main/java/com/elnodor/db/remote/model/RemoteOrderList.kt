/*
 * Paged response that lists RemoteOrderInfo rows with total and pages counts.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike the sibling models, these fields are non-null with no defaults, so the constructor needs
 * all three.
 */
data class RemoteOrderList(
    @SerializedName("rows")
    @Expose
    var rows: List<RemoteOrderInfo>,

    @SerializedName("total")
    @Expose
    var total: Int,

    @SerializedName("pages")
    @Expose
    var pages: Int
) : BaseRemote()
