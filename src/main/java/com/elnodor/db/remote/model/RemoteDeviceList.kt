package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 远程设备信息列表。网络请求返回的实体
 */
data class RemoteDeviceList(
    @Expose
    @SerializedName("rows")
    var rows: List<RemoteDeviceInfo>,
    @Expose
    @SerializedName("total")
    var total: Int,
    @Expose
    @SerializedName("pages")
    var pages: Int
) : BaseRemote()
