package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * nickName: 用户名
 * countryCode: 国家代码
 * phoneNumber: 手机id
 * headPicUrl: 头像地址
 * memberId: 用户ID
 * email: 邮箱
 */
data class RemoteUserInfo(
    @Expose
    @field:SerializedName("token")
    var token: String?= null,
    @Expose
    @field:SerializedName("memberId")
    var memberId: Long?= -1L,

    @Expose
    @field:SerializedName("email")
    var email:String?=null,

    @Expose
    @field:SerializedName("name")
    var name: String?= null,
    @Expose
    @field:SerializedName("nickName")
    var nickName: String?= null,

    @Expose
    @field:SerializedName("countryCode")
    var countryCode: String?= null,
    @Expose
    @field:SerializedName("phoneNumber")
    var phoneNumber: String?= null,
    @Expose
    @field:SerializedName("headPicUrl")
    var headPicUrl: String?= null,

    @Expose
    @field:SerializedName("deleteTime")
    var deleteTime: String?= null,
    @Expose
    @field:SerializedName("dealerId")
    var dealerId: Long?= -1L,
    @Expose
    @field:SerializedName("workerDealerId")
    var workerDealerId: Long?= -1L,
    @Expose
    @field:SerializedName("workerId")
    var workerId: Long?= -1L,
)
