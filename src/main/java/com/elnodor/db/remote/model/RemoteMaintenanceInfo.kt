package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 维修工单详情
 */
data class RemoteMaintenanceInfo(
    /**
     * 维修记录Id
     */
    @Expose
    @SerializedName("maintenanceRecordId")
    var maintenanceRecordId: Long? = null,

    /**
     * 会员Id
     */
    @Expose
    @SerializedName("memberId")
    var memberId: Long? = null,

    /**
     * 设备id
     */
    @Expose
    @SerializedName("deviceId")
    var deviceId: Long? = null,

    /**
     * 经销商Id
     */
    @Expose
    @SerializedName("dealerId")
    var dealerId: Long? = null,

    /**
     * 工单直达工人id
     */
    @Expose
    @SerializedName("workerId")
    var workerId: Long? = null,

    /**
     * 报修设备名称
     */
    @Expose
    @SerializedName("maintenanceName")
    var maintenanceName: String? = null,

    /**
     * 故障内容
     */
    @Expose
    @SerializedName("type")
    var type: String? = null,

    /**
     * 预约上门时间
     */
    @Expose
    @SerializedName("toHomeTime")
    var toHomeTime: String? = null,

    /**
     * 上门地址
     */
    @Expose
    @SerializedName("homeAdress")
    var homeAdress: String? = null,

    /**
     * 经度
     */
    @Expose
    @SerializedName("longitude")
    var longitude: Double? = null,

    /**
     * 纬度
     */
    @Expose
    @SerializedName("latitude")
    var latitude: Double? = null,

    /**
     * 联系人姓名
     */
    @Expose
    @SerializedName("contactName")
    var contactName: String? = null,

    /**
     * 联系人联系方式
     */
    @Expose
    @SerializedName("contactNumber")
    var contactNumber: String? = null,

    /**
     * 备注
     */
    @Expose
    @SerializedName("remark")
    var remark: String? = null,

    /**
     * 申请时间
     */
    @Expose
    @SerializedName("applicationTime")
    var applicationTime: String? = null,

    /**
     * 维修结果
     */
    @Expose
    @SerializedName("result")
    var result: String? = null,

    /**
     * 维修完成时间
     */
    @Expose
    @SerializedName("maintenanceTime")
    var maintenanceTime: String? = null,

    /**
     * 工单状态
     */
    @Expose
    @SerializedName("status")
    var status: String? = null,

    /**
     * 工人姓名
     */
    @Expose
    @SerializedName("workerName")
    var workerName: String? = null,

    /**
     * 上传照片列表
     */
    @Expose
    @SerializedName("photos")
    var photos : List<RemoteMaintenancePhoto>,

    /**
     * 维修结果照片
     */
    @Expose
    @SerializedName("resultPhotos")
    var resultPhotos : List<RemoteMaintenanceResultPhoto>
)
