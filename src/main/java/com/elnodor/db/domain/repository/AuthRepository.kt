/*
 * Declares the sign-in lifecycle: login, registration, verification codes, password reset,
 * restoring a previous user, and reading or clearing a token by pk. None of these calls takes a
 * Token, and all but nullifyToken return a Flow of DataState over AuthViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.viewstate.AuthViewState
import kotlinx.coroutines.flow.Flow

/**
 * Repository interface for Authorized State
 */
interface AuthRepository : BaseRepository {

    fun login(
        email: String,
        password: String,
        app: Int
    ): Flow<DataState<AuthViewState>>

    fun register(
        countryCode: String,
        phoneNumber: String,
        password: String,
        app: Int,
        nickName: String
    ): Flow<DataState<AuthViewState>>

    fun sendVerifyCode(
        phone: String
    ): Flow<DataState<AuthViewState>>

    fun resetPassword(
        phoneNumber: String,
        password: String,
        app: Int
    ): Flow<DataState<AuthViewState>>

    fun checkPreviousAuthUser(): Flow<DataState<AuthViewState>>

    fun getAuthToken(pk: Long): Flow<DataState<AuthViewState>>

    /**
     * The only member that suspends and returns no Flow, so it must be called from a coroutine and
     * yields no DataState.
     */
    suspend fun nullifyToken(pk: Long)
}
