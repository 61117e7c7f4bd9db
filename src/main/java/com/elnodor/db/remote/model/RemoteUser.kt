/*
 * Response wrapper, extending BaseRemote, whose data field holds one RemoteUserInfo.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteUser(
    @SerializedName("data")
    @Expose
    var data: RemoteUserInfo? = null
) : BaseRemote()
