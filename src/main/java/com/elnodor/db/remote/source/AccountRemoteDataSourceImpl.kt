/*
 * Implements the account data source over the account API. Each method forwards its arguments,
 * awaits the backend answer and converts it with one of two mappers: user properties become a
 * UserEntity, and every other answer becomes a BaseEntity. Nothing is caught, so network and
 * parsing failures reach the caller.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.AccountRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.UserEntity
import com.elnodor.db.data.entity.UserInfoEntity
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.UserEntityMapper
import com.elnodor.db.remote.service.AccountAPIService

class AccountRemoteDataSourceImpl(
    private val accountAPIService: AccountAPIService,
    private val userEntityMapper: UserEntityMapper,
    private val baseEntityMapper: BaseEntityMapper
) : AccountRemoteDataSource {
    override suspend fun getAccountProperties(authorization: String, memberId: Long): UserEntity {
        return userEntityMapper.mapFromRemote(accountAPIService.getAccountProperties(authorization, memberId))
    }

    override suspend fun updateAccountProperties(authorization: String, user: UserInfoEntity): BaseEntity {
        return baseEntityMapper.mapFromRemote(accountAPIService.updateAccountProperties(authorization, user))
    }

    // The endpoint identifies the account by the token; memberId has no place in the request.
    override suspend fun changePassword(
        memberId: Long,
        authorization: String,
        currentPassword: String,
        newPassword: String,
        confirmNewPassword: String
    ): BaseEntity {
        // No check is made here that the new password and its confirmation match.
        return baseEntityMapper.mapFromRemote(
            accountAPIService.changePassword(authorization, currentPassword, newPassword, confirmNewPassword)
        )
    }

    /**
     * Unlike changePassword, memberId goes into the request here.
     */
    override suspend fun deleteAccount(authorization: String, memberId: Long): BaseEntity {
        return baseEntityMapper.mapFromRemote(accountAPIService.deleteAccount(authorization, memberId))
    }
}
