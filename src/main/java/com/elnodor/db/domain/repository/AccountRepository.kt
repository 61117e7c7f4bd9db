/*
 * Declares the account operations the data layer must supply, each reporting its outcome as a Flow
 * of DataState wrapping AccountViewState, so callers collect results instead of receiving a value.
 * Four of the five calls take a Token; getAccountCache looks up by pk instead.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.model.User
import com.elnodor.db.domain.viewstate.AccountViewState
import kotlinx.coroutines.flow.Flow

interface AccountRepository : BaseRepository {

    fun getAccountProperties(
        token: Token
    ): Flow<DataState<AccountViewState>>

    fun updateAccountProperties(
        token: Token,
        user: User
    ): Flow<DataState<AccountViewState>>

    fun getAccountCache(
        pk: Long
    ): Flow<DataState<AccountViewState>>

    fun deleteAccount(
        token: Token
    ): Flow<DataState<AccountViewState>>

    /**
     * Takes the new password together with its confirmation, so any comparison between them
     * happens in the implementation.
     */
    fun changePassword(
        token: Token,
        currentPassword: String,
        newPassword: String,
        confirmNewPassword: String
    ): Flow<DataState<AccountViewState>>

}
