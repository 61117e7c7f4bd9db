/*
 * Shows short toasts and Material dialogs (error, info, confirm) from an activity or from a
 * context that may be null. The nullable overloads do nothing when given null.
 */
package com.elnodor.db.common

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.elnodor.db.R
import com.elnodor.db.domain.datastate.AreYouSureCallBack

fun Activity.displayToast(message: String?) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun displayToast(context: Context?, message: String?) {
    context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
}

fun Activity.displayErrorDialog(errorMessage: String?) {
    MaterialDialog(this).show {
        title(R.string.text_error)
        message(text = errorMessage)
        positiveButton(R.string.text_ok)
    }
}

/**
 * This function and the Activity extension both compile to a static displayErrorDialog(Activity,
 * String) in the same class, so this one needs a different JVM name.
 */
@JvmName("displayErrorDialogIn")
fun displayErrorDialog(activity: Activity?, errorMessage: String?) {
    activity?.displayErrorDialog(errorMessage)
}

fun Activity.displayInfoDialog(message: String?) {
    MaterialDialog(this).show {
        title(R.string.text_info)
        message(text = message)
        positiveButton(R.string.text_ok)
    }
}

/**
 * Cancel calls callback.cancel() and Yes calls callback.proceed(), so the caller learns the answer
 * through the callback rather than from a return value.
 */
fun Activity.areYouSureDialog(message: String?, callback: AreYouSureCallBack) {
    MaterialDialog(this).show {
        title(R.string.are_you_sure)
        message(text = message)
        negativeButton(R.string.text_cancel) { callback.cancel() }
        positiveButton(R.string.text_yes) { callback.proceed() }
    }
}
