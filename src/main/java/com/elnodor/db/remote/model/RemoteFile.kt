/*
 * Gson model of a file reference whose JSON fileName and url map to nullable strings, extending
 * BaseRemote.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteFile(
    @SerializedName("fileName")
    @Expose
    var fileName: String? = null,

    @SerializedName("url")
    @Expose
    var url: String? = null,
): BaseRemote()
