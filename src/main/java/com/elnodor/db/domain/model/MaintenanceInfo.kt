package com.elnodor.db.domain.model

//报修详情
data class MaintenanceInfo(

    var maintenanceRecordId: Long? = null,//报修记录编号/id
    var memberId: Long? = null,
    var deviceId: Long? = null, // 空调编号/id
    var dealerId: Long? = null,
    var workerId: Long? = null,
    var maintenanceName: String? = null, // 报修描述
    var type: String? = null, // 维修类型
    var toHomeTime: String? = null, // 上门时间
    var homeAdress: String? = null, // 上门地址（详细地址）
    var longitude: Double? = null, // 经度
    var latitude: Double? = null, // 纬度
    var contactName: String? = null, // 联系人
    var contactNumber: String? = null, // 联系电话
    var remark: String? = null, // 备注
    var applicationTime : String?= null, //申请时间
    var result: String? = null, // 处理结果
    var maintenanceTime: String? = null,// 处理时间
    var status: String? = null,//状态

    var workerName: String? = null,// 维修师傅名字

    var photos: List<MaintenancePhoto>? = null, //报修图片列表
    var resultPhotos: List<MaintenanceResultPhoto>? = null //处理结果图片列表
)
