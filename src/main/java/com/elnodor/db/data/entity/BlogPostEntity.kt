/*
 * Holds one blog post keyed by non-null pk; getDateAsLong turns the string date_updated into epoch
 * milliseconds.
 */
package com.elnodor.db.data.entity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class BlogPostEntity(
    var pk: Long,
    var title:String?=null,
    var slug:String?=null,
    var body:String?=null,
    var image:String?=null,
    var date_updated:String?=null,
    var username:String?=null)
    : BaseEntity(){
    // Parses the date part (before 'T') of date_updated into epoch milliseconds.
    fun getDateAsLong(): Long {
        date_updated?.let {
            // Keeps text before the first 'T': "2020-05-01T10:00:00" becomes "2020-05-01"; with no
            // 'T' removeRange gets -1 and throws.
            val stringDate = it.removeRange(it.indexOf("T") until it.length)
            val sdf = SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH)
            try {
                val date: Date = sdf.parse(stringDate)
                return date.time
            } catch(e: Exception) {
                throw Exception(e)
            }
        }
          // Only a null date_updated yields 0.
          return 0
    }
    }
