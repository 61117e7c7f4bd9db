package com.elnodor.db.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Soft keyboard helpers. */
object InputMethodUtils {

    /** Hides the soft keyboard of the activity's focused view. */
    fun hideInput(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
