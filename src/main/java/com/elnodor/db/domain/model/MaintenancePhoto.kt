package com.elnodor.db.domain.model

//报修-报修照片
data class MaintenancePhoto(
    var maintenancePhotoRecordId: Long? = null,//报修照片编号/id
    var maintenanceRecordId: Long? = null,//报修记录编号/id
    var sort: Int? = null,//排序
    var photo: String? = null//报修照片
)
