/*
 * Holds one photo of a maintenance record, with every field nullable and defaulting to null.
 */
package com.elnodor.db.domain.model

data class MaintenanceResultPhoto(
    // 维护照片id
    var maintenanceResultPhotoRecordId: Long? = null,
    // 关联的维护填写数据的id
    var maintenanceRecordId: Long? = null,
    // 照片使用顺序
    var sort: Int? = null,
    // 照片
    var photo: String? = null
)
