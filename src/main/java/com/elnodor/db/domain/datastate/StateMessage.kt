package com.elnodor.db.domain.datastate

/** A message for the user, and how to show it. */
data class StateMessage(
    val message: String?,
    val uiComponentType: UIComponentType,
    val messageType: MessageType
)

sealed class UIComponentType {
    object TOAST : UIComponentType()
    object DIALOG : UIComponentType()
    class AreYouSureDialog(val callback: AreYouSureCallBack) : UIComponentType()
    object NONE : UIComponentType()
}

sealed class MessageType {
    object SUCCESS : MessageType()
    object ERROR : MessageType()
    object TIP : MessageType()
    object NONE : MessageType()
}

/** The answer to an "are you sure" dialog. */
interface AreYouSureCallBack {
    fun proceed()
    fun cancel()
}
