package com.elnodor.db.data.entity

/**
 * Unlike UserInfoEntity, ids here default to null rather than -1, so an unset check must test for
 * null.
 */
data class WorkerInfoEntity(
    var workerId: Long? = null,//	师傅ID
    var dealerId: Long? = null,//	经销商ID
    var companyName: String? = null,//	经销商名称
    var memberId: Long? = null,//	用户ID
    var workerName: String? = null,//	师傅名字
    var sex: String? = null,//	性别
    var idCard: String? = null,//	身份证号
    var photoFront: String? = null,//	身份证照片正面
    var photoReverse: String? = null,//	身份证照片反面
    var entryTime: String? = null,//	入职时间
    var homeAdress: String? = null,//	住址
    var contactNumber: String? = null,//	联系号码
    var status: String? = null,//	状态
    var remark: String? = null//	备注
)
