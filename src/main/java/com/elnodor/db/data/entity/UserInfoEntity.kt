package com.elnodor.db.data.entity

/**
 * Id fields default to -1 but still accept null, so check both before using an id.
 */
data class UserInfoEntity(
    var token: String? = null,
    var memberId: Long? = -1,//用户id
    var email: String? = null,//邮箱
    var name: String? = null,//名字
    var nickName: String? = null,//昵称
    var countryCode: String? = null,//国家编码
    var phoneNumber: String? = null,//号码
    var headPicUrl: String? = null,//头像地址
    var deleteTime: String? = null,//注销时间
    var dealerId: Long? = -1,//经销商ID
    var workerDealerId: Long? = -1,//师傅的经销商ID
    var workerId: Long? = -1//师傅ID
)
