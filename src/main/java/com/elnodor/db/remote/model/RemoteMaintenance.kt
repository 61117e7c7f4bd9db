/*
 * Gson response holding a RemoteMaintenanceInfo under JSON key data, null when absent.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteMaintenance(
    @SerializedName("data")
    @Expose
    var data: RemoteMaintenanceInfo? = null
): BaseRemote()
