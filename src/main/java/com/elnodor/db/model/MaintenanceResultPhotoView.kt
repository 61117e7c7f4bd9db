package com.elnodor.db.model

/**
 *description 维保结果图片
 */
data class MaintenanceResultPhotoView(
    //维保记录结果图片记录表id
    var maintenanceResultPhotoRecordId: Long?=null,

    //维保记录id 用于关联工单记录id
    var maintenanceRecordId: Long? = null,

    //图片顺序
    var sort: Int?=null,

    //图片
    var photo: String? = null,

    ) {

}
