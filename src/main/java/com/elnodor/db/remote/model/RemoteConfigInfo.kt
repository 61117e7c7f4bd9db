/*
 * Holds one config entry as Gson maps it: id, name, key and value. Each field is nullable and
 * defaults to null, so fields missing from the JSON stay null.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteConfigInfo(
    @SerializedName("configId")
    @Expose
    var configId: Long? = null,
    @SerializedName("configName")
    @Expose
    var configName: String? = null,
    @SerializedName("configKey")
    @Expose
    var configKey: String? = null,
    @SerializedName("configValue")
    @Expose
    var configValue: String? = null,
)
