package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The envelope fields of every backend answer: `code` (200 means success) and `msg`.
 */
open class BaseRemote {
    @SerializedName("code")
    @Expose
    var code: Int? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null
}
