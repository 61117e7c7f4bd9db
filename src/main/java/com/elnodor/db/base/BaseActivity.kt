/*
 * Hosts fragments and turns the loading flags and messages they report into UI. A DataState goes
 * to onDataStateChangeListener, which passes its loading flag to the subclass's displayLoading and
 * its message, if any, to onUIMessageReceived. onUIMessageReceived picks a toast, an error or info
 * dialog, or a confirmation dialog by the message's component type. Subclasses supply only
 * displayLoading.
 */
package com.elnodor.db.base

import android.Manifest
import android.content.pm.PackageManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.elnodor.db.common.areYouSureDialog
import com.elnodor.db.common.displayErrorDialog
import com.elnodor.db.common.displayInfoDialog
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType

/**
 * Every screen's host: shows the loading state and the messages that the view models and
 * fragments report.
 */
abstract class BaseActivity(@LayoutRes layoutId: Int) : AppCompatActivity(layoutId),
    DataStateChangeListener, UICommunicationListener {

    abstract fun displayLoading(isLoading: Boolean)

    override fun onDataStateChangeListener(dataState: DataState<*>?) {
        // A null state is dropped whole, so the loading indicator keeps whatever it last showed.
        dataState ?: return
        displayLoading(dataState.isLoading)
        dataState.stateMessage?.let { onUIMessageReceived(it) }
    }

    override fun onUIMessageReceived(stateMessage: StateMessage) {
        // The bound type is kept so the AreYouSureDialog branch can pass on its callback; NONE
        // shows nothing.
        when (val type = stateMessage.uiComponentType) {
            is UIComponentType.TOAST -> displayToast(stateMessage.message)
            is UIComponentType.DIALOG ->
                if (stateMessage.messageType == MessageType.ERROR) displayErrorDialog(stateMessage.message)
                else displayInfoDialog(stateMessage.message)
            is UIComponentType.AreYouSureDialog -> areYouSureDialog(stateMessage.message, type.callback)
            is UIComponentType.NONE -> Unit
        }
    }

    override fun isStoragePermissionGranted(): Boolean {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        ) return true
        // When not yet granted, it asks the system and returns false at once, because the user's
        // answer arrives later; the caller has to check again afterwards.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 0)
        return false
    }
}
