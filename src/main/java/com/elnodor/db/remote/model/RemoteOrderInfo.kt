/*
 * Gson model for one order's details, used both as RemoteOrder.data and as each element of
 * RemoteOrderList.rows.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteOrderInfo(
    @SerializedName("orderId")
    @Expose
    var orderId: Long? = null,

    @SerializedName("name")
    @Expose
    var name: String? = null,

    @SerializedName("picUrl")
    @Expose
    var picUrl: String? = null,

    @SerializedName("number")
    @Expose
    var number: Int? = null,

    @SerializedName("remark")
    @Expose
    var remark: String? = null,

    @SerializedName("createTime")
    @Expose
    var createTime: String? = null
)
