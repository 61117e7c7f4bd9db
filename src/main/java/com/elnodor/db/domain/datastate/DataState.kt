package com.elnodor.db.domain.datastate

/**
 * What a repository or view model reports to the screens: loading, a result, or an error with a
 * message to show. Not sealed: screens branch on it with `when` statements that cover some cases.
 */
open class DataState<T>(
    val stateMessage: StateMessage? = null,
    val data: T? = null,
    val isLoading: Boolean = false
) {
    class LOADING<T>(isLoading: Boolean, data: T? = null) : DataState<T>(null, data, isLoading)

    class SUCCESS<T>(data: T? = null, stateMessage: StateMessage? = null) : DataState<T>(stateMessage, data)

    class ERROR<T>(message: StateMessage) : DataState<T>(message)
}
