package com.elnodor.db.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elnodor.db.domain.datastate.DataState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Runs each event through [handleEventState] and posts every state it emits to [dataState].
 * An observer gets only the states posted after it starts observing, so a screen that opens later
 * never sees a state another screen left in a shared view model.
 */
abstract class BaseViewModel<E, V> : ViewModel() {

    protected val _viewState: MutableLiveData<V> = MutableLiveData()
    val viewState: LiveData<V>
        get() = _viewState

    private val _dataState = FreshLiveData<DataState<V>>()
    val dataState: LiveData<DataState<V>>
        get() = _dataState

    var eventState: E? = null
        @JvmName("assignEventState")
        set(value) {
            field = value
            value?.let { event ->
                // Dispatched, not immediate: a screen that sends an event before it starts observing
                // (in the same onCreate) still gets every state, even ones a fast flow has ready.
                viewModelScope.launch(Dispatchers.Main) {
                    handleEventState(event).collect { _dataState.setValue(it) }
                }
            }
        }

    fun setEventState(eventState: E) {
        this.eventState = eventState
    }

    fun getCurrentViewStateOrNew(): V = viewState.value ?: initNewViewState()

    abstract fun handleEventState(eventState: E): Flow<DataState<V>>

    abstract fun initNewViewState(): V

    private class FreshLiveData<T> : MutableLiveData<T>() {
        private var version = 0

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val since = version
            super.observe(owner) { if (version > since) observer.onChanged(it) }
        }

        override fun observeForever(observer: Observer<in T>) {
            val since = version
            super.observeForever { if (version > since) observer.onChanged(it) }
        }
    }
}
