/*
 * Contracts a host activity implements so fragments can report loading states, show messages and
 * check storage permission.
 */
package com.elnodor.db.base

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.StateMessage

interface DataStateChangeListener {
    fun onDataStateChangeListener(dataState: DataState<*>?)
}

interface UICommunicationListener {
    fun onUIMessageReceived(stateMessage: StateMessage)

    fun isStoragePermissionGranted(): Boolean
}
