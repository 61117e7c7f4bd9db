/*
 * Passes the result of the SDK home update back to the fragment: an error message, when present,
 * is shown as a dialog, and success makes the fragment send its local rename event.
 */
package com.elnodor.db.features.home

import com.elnodor.db.common.displayErrorDialog
import com.calverex.smart.sdk.api.IResultCallback

internal class UpdateHomeNameCallback(
    private val homeLongitude: String,
    private val homeAddress: String,
    private val homeId: Long,
    private val fragment: CreateHomeFragment
) : IResultCallback {

    override fun onError(code: String?, error: String?) {
        error?.let {
            fragment.activity?.displayErrorDialog(it)
        }
    }

    override fun onSuccess() {
        fragment.updateHomeName()
    }
}
