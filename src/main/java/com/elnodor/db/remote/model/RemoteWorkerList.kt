/*
 * Paged worker list: rows holds RemoteWorkerInfo records, total and pages carry counts, and it
 * extends BaseRemote like RemoteWorker.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteWorkerList(
    @Expose
    @field:SerializedName("rows")
    var rows: List<RemoteWorkerInfo>,
    @Expose
    @field:SerializedName("total")
    var total: Int,
    @Expose
    @field:SerializedName("pages")
    var pages: Int,
):BaseRemote()
