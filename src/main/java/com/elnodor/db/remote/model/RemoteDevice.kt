/*
 * Wraps the device object under the JSON key data, which stays null when the key is absent.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteDevice(
    @SerializedName("data")
    @Expose
    var data: RemoteDeviceInfo? = null,
) : BaseRemote()
