/*
 * Holds one blog post as Gson maps it from a remote response; only pk is required, and every other
 * field may be null. getDateAsLong cuts date_updated down to its calendar date and returns that
 * date as epoch milliseconds.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Remote blog post model.
 */
data class RemoteBlogPost(
    @SerializedName("msg")
    @Expose
    var msg: String? = null,
    @SerializedName("pk")
    @Expose
    var pk: Long,
    @SerializedName("title")
    @Expose
    var title: String? = null,
    @SerializedName("slug")
    @Expose
    var slug: String? = null,
    @SerializedName("body")
    @Expose
    var body: String? = null,
    @SerializedName("image")
    @Expose
    var image: String? = null,
    @SerializedName("date_updated")
    @Expose
    var date_updated: String? = null,
    @SerializedName("username")
    @Expose
    var username: String? = null,
) {

    /**
     * Ex: ["2010-11-30T00:00:00"] to the date.
     */
    fun getDateAsLong(): Long {
        // A post with no update date gives 0 rather than failing.
        if (date_updated == null) return 0L

        // Strip T and everything after.
        // ["2010-11-30T00:00:00"] => ["2010-11-30"]
        var startSubstring = date_updated!!.indexOf("T")
        var endSubstring  = date_updated!!.length
        // For 2010-11-30T00:00:00 the T is at index 10 and the length is 19, so removing that
        // range leaves 2010-11-30.
        var changedDate = date_updated!!.removeRange(startSubstring, endSubstring)

        // Convert String to Date
        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        try {
            // The date is parsed as midnight in the default time zone, so the result shifts with
            // that zone.
            return formatter.parse(changedDate)!!.time
        } catch (e: Exception) {
            throw Exception(e)
        }
    }

}
