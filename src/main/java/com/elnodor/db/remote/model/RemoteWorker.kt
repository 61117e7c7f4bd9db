/*
 * Gson response wrapper extending BaseRemote; its data field carries one worker record and stays
 * null when absent.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteWorker(
    @Expose
    @field:SerializedName("data")
    var data: RemoteWorkerInfo? = null,
):BaseRemote()
