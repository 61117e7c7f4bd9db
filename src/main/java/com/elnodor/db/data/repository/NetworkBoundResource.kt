package com.elnodor.db.data.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * One repository call: emits LOADING, then the cache result (if there is a cache call and its
 * handler gives a state), then the network result (if there is an api call). A failed request
 * (no connection, timeout, HTTP error, unreadable body) ends as an error dialog.
 */
abstract class NetworkBoundResource<NetworkObj, CacheObj, ViewState>(
    private val dispatcher: CoroutineDispatcher,
    private val apiCall: (suspend () -> NetworkObj?)? = null,
    private val cacheCall: (suspend () -> CacheObj?)? = null
) {
    val result: Flow<DataState<ViewState>> = flow {
        emit(DataState.LOADING<ViewState>(true))
        cacheCall?.let { call ->
            handleCacheSuccess(withContext(dispatcher) { call() })?.let { emit(it) }
        }
        apiCall?.let { call ->
            val response = try {
                withContext(dispatcher) { call() }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                emit(buildDialogError(e.message ?: e.toString()))
                return@flow
            }
            if (response != null) {
                updateCache(response)
                handleNetworkSuccess(response)?.let { emit(it) }
            }
        }
    }

    open suspend fun handleNetworkSuccess(response: NetworkObj): DataState<ViewState>? = null

    open suspend fun handleCacheSuccess(response: CacheObj?): DataState<ViewState>? = null

    open suspend fun updateCache(networkObject: NetworkObj) {}

    fun buildDialogError(message: String?): DataState<ViewState> =
        DataState.ERROR(StateMessage(message, UIComponentType.DIALOG, MessageType.ERROR))
}
