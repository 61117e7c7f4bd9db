/*
 * Gson model for one photo of a maintenance record, as listed in RemoteMaintenanceInfo.photos;
 * every field is nullable and defaults to null, so any JSON key that is missing leaves its field
 * null.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteMaintenancePhoto(
    /**
     * 维修照片Id
     */
    @Expose
    @SerializedName("maintenancePhotoRecordId")
    var maintenancePhotoRecordId: Long? = null,

    /**
     * 维修记录Id
     */
    @Expose
    @SerializedName("maintenanceRecordId")
    var maintenanceRecordId: Long? = null,

    /**
     * 排序
     */
    @Expose
    @SerializedName("sort")
    var sort : Int ? = null,

    /**
     * 维修照片
     */
    @Expose
    @SerializedName("photo")
    var photo : String ? = null
)
