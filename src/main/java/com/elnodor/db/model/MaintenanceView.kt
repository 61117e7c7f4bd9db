package com.elnodor.db.model

/**
 *description 维保工单记录
 */
data class MaintenanceView(
    //维保记录id
    var maintenanceRecordId: Long?=null,

    //客户id
    var memberId: Long? =null,

    //设备id
    var deviceId: Long?=null,

    //经销商id
    var dealerId: Long?=null,

    //维保人员id
    var workerId: Long?=null,

    //工单名
    var maintenanceName: String?=null,

    //接单方式
    var type: String?=null,

    //预计上门时间
    var toHomeTime: String?=null,

    //维保地址
    var homeAdress: String?=null,

    //经度
    var longitude:Double?=null,

    //纬度
    var latitude: Double?=null,

    //客户联系人
    var contactName: String?=null,

    //客户联系电话
    var contactNumber: String?=null,

    //维保描述
    var remark: String?=null,

    //申请时间
    var applicationTime:String?=null,

    //维保结果
    var result: String?=null,

    //维保完成时间
    var maintenanceTime: String?=null,

    //工单记录状态
    var status: String?=null,

    //维保人员名称
    var workerName: String? = null,

    //工单图片
    var photos: List<MaintenancePhotoView>?=null,

    //结果图片
    var resultPhotos: List<MaintenanceResultPhotoView>?=null
) : BaseModelView(){

}
