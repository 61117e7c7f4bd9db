/*
 * Declares remote account calls as suspend functions, which must be called from a coroutine.
 * Fetching the account gives a UserEntity, while updating it, changing the password and deleting
 * it return a BaseEntity.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.UserEntity
import com.elnodor.db.data.entity.UserInfoEntity

interface AccountRemoteDataSource {
    suspend fun getAccountProperties(
        authorization: String,
        memberId: Long
    ): UserEntity

    suspend fun updateAccountProperties(
        authorization: String,
        user: UserInfoEntity
    ): BaseEntity

    /**
     * Here memberId comes before authorization, the reverse of the other calls in this interface.
     */
    suspend fun changePassword(
        memberId: Long,
        authorization: String,
        currentPassword: String,
        newPassword: String,
        confirmNewPassword: String
    ): BaseEntity

    suspend fun deleteAccount(
        authorization: String,
        memberId: Long
    ): BaseEntity
}
