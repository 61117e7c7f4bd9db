/*
 * A screen inside a host activity. On attach it keeps the activity as its state and message
 * listeners when the activity implements those interfaces; otherwise each stays null.
 * showErrorDialog does nothing while detached.
 */
package com.elnodor.db.base

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.elnodor.db.common.displayErrorDialog

/** A screen inside a [BaseActivity]; reports states and messages to it. */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    var dataStateChangeListener: DataStateChangeListener? = null

    var uiCommunicationListener: UICommunicationListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        dataStateChangeListener = context as? DataStateChangeListener
        uiCommunicationListener = context as? UICommunicationListener
    }

    fun showErrorDialog(errorMessage: String?) {
        activity?.displayErrorDialog(errorMessage)
    }
}
