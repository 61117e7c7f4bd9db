package com.elnodor.db.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TimeUtils {
    /** Days between a deletion request and the deletion itself. */
    private const val DELETE_ACCOUNT_DAYS = 7

    /** The date an account asked to be deleted today will be deleted. */
    fun getDeleteAccountTime(): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, DELETE_ACCOUNT_DAYS)
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.time)
    }

    /** Now, as the backend stores times. */
    fun getMaintenanceTime(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Calendar.getInstance().time)
}
