/*
 * One photo entry of a maintenance record, with its sort value.
 */
package com.elnodor.db.model

data class MaintenancePhotoView(

    var maintenancePhotoRecordId: Long? = null,

    var maintenanceRecordId: Long? = null,

    var sort: Int? = null,

    var photo: String? = null,

)
