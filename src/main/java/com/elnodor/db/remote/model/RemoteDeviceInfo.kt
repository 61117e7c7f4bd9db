package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 远程设备信息。网络请求返回的实体
 */
data class RemoteDeviceInfo(
    //设备cloudId
    @Expose
    @SerializedName("deviceId")
    var deviceId: Long? = null,
    //设备经销商cloudId
    @Expose
    @SerializedName("dealerId")
    var dealerId: Long? = null,
    //涂鸦云id
    @Expose
    @SerializedName("tyDevId")
    var tyDevId: String? = null,
    //所属的家庭cloudId
    @Expose
    @SerializedName("tyHomeId")
    var tyHomeId: Long? = null,
    //产品id
    @Expose
    @SerializedName("tyProductId")
    var tyProductId: String? = null,
    //ODM编码
    @Expose
    @SerializedName("deviceCode")
    var deviceCode: String? = null,
    //昵称
    @Expose
    @SerializedName("nickName")
    var nickName: String? = null,
    //业主侧的设备类型名称
    @Expose
    @SerializedName("type")
    var type: String? = null,
    //业主侧的设备类型
    @Expose
    @SerializedName("typeDesc")
    var typeDesc: String? = null,
    //升级类型 硬件/软件
    @Expose
    @SerializedName("upgradeType")
    var upgradeType: String? = null,
    //最后版本
    @Expose
    @SerializedName("version")
    var version: String? = null,
    //当前版本
    @Expose
    @SerializedName("currentVersion")
    var currentVersion: String? = null,
    //最后升级时间
    @Expose
    @SerializedName("lastUpgradeTime")
    var lastUpgradeTime: String? = null,
    //购买人姓名
    @Expose
    @SerializedName("purchaser")
    var purchaser: String? = null,
    //购买人身份证号
    @Expose
    @SerializedName("purchaserIDCard")
    var purchaserIDCard: String? = null,
    //购买人电话
    @Expose
    @SerializedName("purchaserPhone")
    var purchaserPhone: String? = null,
    //购买日期
    @Expose
    @SerializedName("purchaseTime")
    var purchaseTime: String? = null,
    //创建时间
    @Expose
    @SerializedName("createTime")
    var createTime: String? = null,
    //经销商姓名
    @Expose
    @SerializedName("drName")
    var drName: String? = null,
    //生效状态 true 为生效
    @Expose
    @SerializedName("warrantyStatus")
    var warrantyStatus: Boolean? = null,
    //经度
    @Expose
    @SerializedName("longitude")
    var longitude: Double? = null,
    //纬度
    @Expose
    @SerializedName("latitude")
    var latitude: Double? = null,
    //地址
    @Expose
    @SerializedName("location")
    var location: String? = null,
    //产品上下线状态
    @Expose
    @SerializedName("status")
    var status: String? = null,
    //购买日期(只要年月)
    @Expose
    @SerializedName("purchaseYearMonth")
    var purchaseYearMonth:String?=null,
    //购买总量
    @Expose
    @SerializedName("saleCount")
    var saleCount: Int?= null
)
