package com.elnodor.db.common

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnodor.db.domain.repository.AuthRepository
import com.elnodor.db.model.TokenView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the token of the logged-in account for the whole app; null means logged out.
 */
class SessionManager(
    private val repository: AuthRepository,
    private val context: Context
) {
    private val _cachedToken = MutableLiveData<TokenView?>()
    val cachedTokenViewEntity: LiveData<TokenView?>
        get() = _cachedToken

    fun login(newValue: TokenView) {
        setValue(newValue)
    }

    /** Clears the cached token row, then the session. May be called off the main thread. */
    fun logout() {
        val pk = _cachedToken.value?.account_pk
        CoroutineScope(Dispatchers.IO).launch {
            pk?.let { repository.nullifyToken(it) }
            setValue(null)
        }
    }

    private fun setValue(newValue: TokenView?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _cachedToken.value = newValue
        } else {
            _cachedToken.postValue(newValue)
        }
    }
}
