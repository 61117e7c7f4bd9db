/*
 * Gson model for one photo of a maintenance result, tied to its maintenance record by
 * maintenanceRecordId.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so JSON keys that are absent stay null.
 */
data class RemoteMaintenanceResultPhoto(
    @SerializedName("maintenanceResultPhotoRecordId")
    @Expose
    var maintenanceResultPhotoRecordId: Long? = null,

    @SerializedName("maintenanceRecordId")
    @Expose
    var maintenanceRecordId: Long? = null,

    @SerializedName("sort")
    @Expose
    var sort: Int? = null,

    @SerializedName("photo")
    @Expose
    var photo: String? = null
)
