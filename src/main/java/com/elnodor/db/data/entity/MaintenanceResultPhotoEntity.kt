/*
 * Holds one photo string tied to a maintenance record, with an integer sort position.
 */
package com.elnodor.db.data.entity

data class MaintenanceResultPhotoEntity(
    var maintenanceResultPhotoRecordId: Long? = null,
    var maintenanceRecordId: Long? = null,
    var sort: Int? = null,
    var photo: String? = null
)
