/*
 * One photo of a maintenance record, linked by maintenanceRecordId, ordered by sort.
 */
package com.elnodor.db.data.entity

data class MaintenancePhotoEntity(

        var maintenancePhotoRecordId: Long? = null,

        var maintenanceRecordId: Long? = null,

        var sort: Int? = null,

        var photo: String? = null

)
