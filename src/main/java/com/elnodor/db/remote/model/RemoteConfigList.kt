/*
 * Holds a page of config entries from the rows key, along with the total and pages counts; rows is
 * declared non-null.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteConfigList(
    @SerializedName("rows")
    @Expose
    var rows: List<RemoteConfigInfo>,
    @SerializedName("total")
    @Expose
    var total: Int,
    @SerializedName("pages")
    @Expose
    var pages: Int,
) : BaseRemote()
