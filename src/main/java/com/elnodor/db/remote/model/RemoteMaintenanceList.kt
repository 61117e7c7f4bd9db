/*
 * Gson model for one page of maintenance records: rows holds the entries, total and pages give the
 * counts; extends BaseRemote.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteMaintenanceList(
    @Expose
    @SerializedName("rows")
    var rows: List<RemoteMaintenanceInfo>,

    @Expose
    @SerializedName("total")
    var total: Int,

    @Expose
    @SerializedName("pages")
    var pages: Int
) : BaseRemote()
