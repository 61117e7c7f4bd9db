package com.elnodor.db.utils

import android.content.Context
import com.talroro.fastsharedpreferences.EnhancedSharedPreferences
import com.talroro.fastsharedpreferences.FastSharedPreferences
import org.koin.core.context.GlobalContext

/**
 * The values that screens hand to each other (current home, device, choices, scan result...).
 * getLong answers -1 for a missing key.
 */
object FastSharedPreferencesUtils {

    private const val NAME = "com.elnodor.db.FAST_PREFERENCES"

    private val preferences: EnhancedSharedPreferences
        get() = FastSharedPreferences.get(GlobalContext.get().get<Context>(), NAME)

    fun setString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun getString(key: String): String? = preferences.getString(key, null)

    fun setLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun getLong(key: String): Long = preferences.getLong(key, -1L)

    fun setInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun removeValue(key: String) = preferences.edit().remove(key).apply()

    /** Forgets everything the signed-in account left here. */
    fun logoutAccount() = preferences.edit().clear().apply()
}
