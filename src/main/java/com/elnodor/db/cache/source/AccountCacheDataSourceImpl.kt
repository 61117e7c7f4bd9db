/*
 * Reads and writes cached accounts through the Room DAO, using the mapper to convert between
 * domain entities and cached rows. It also tracks the logged-in account under one
 * SharedPreferences key: insertOrIgnore writes that key and getLoggedInPk reads it.
 */
package com.elnodor.db.cache.source

import android.content.SharedPreferences
import com.elnodor.db.cache.db.AccountDao
import com.elnodor.db.cache.mapper.UserEntityMapper
import com.elnodor.db.data.datasource.cache.AccountCacheDataSource
import com.elnodor.db.data.entity.UserEntity

const val LOGGED_IN_ACCOUNT_PK = "com.elnodor.db.LOGGED_IN_ACCOUNT_PK"

class AccountCacheDataSourceImpl(
    private val accountDao: AccountDao,
    private val userEntityMapper: UserEntityMapper,
    private val sharedPreferences: SharedPreferences,
    private val editor: SharedPreferences.Editor
) : AccountCacheDataSource {
    override suspend fun searchByPk(pk: Long): UserEntity? {
        return accountDao.searchByPk(pk)?.let { userEntityMapper.mapFromCached(it) }
    }

    override suspend fun insertOrIgnore(user: UserEntity): Long {
        val id = accountDao.insertOrIgnore(userEntityMapper.mapToCached(user))
        // Written whether or not the row was ignored, and apply() saves in the background. A null
        // data or memberId leaves the previously stored pk in place.
        user.data?.memberId?.let { editor.putLong(LOGGED_IN_ACCOUNT_PK, it).apply() }
        return id
    }

    override suspend fun updateAccountProperties(
        pk: Long,
        email: String?,
        name: String?,
        nickName: String?,
        countryCode: String?,
        phoneNumber: String?,
        headPicUrl: String?,
        deleteTime: String?,
        dealerId: Long?,
        workerDealerId: Long?,
        workerId: Long?
    ) {
        accountDao.updateAccountProperties(
            pk, email, name, nickName, countryCode, phoneNumber, headPicUrl, deleteTime, dealerId, workerDealerId, workerId
        )
    }

    override fun getLoggedInPk(): Long? {
        // The contains check turns a key that was never stored into null rather than -1.
        return if (sharedPreferences.contains(LOGGED_IN_ACCOUNT_PK)) {
            sharedPreferences.getLong(LOGGED_IN_ACCOUNT_PK, -1)
        } else {
            null
        }
    }
}
