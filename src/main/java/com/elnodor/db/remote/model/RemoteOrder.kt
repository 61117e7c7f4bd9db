/*
 * Response wrapper, extending BaseRemote, whose data field holds one RemoteOrderInfo.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteOrder(
    @SerializedName("data")
    @Expose
    var data: RemoteOrderInfo? = null
) : BaseRemote()
