package com.elnodor.db.data.datasource.cache

import com.elnodor.db.data.entity.UserEntity

interface AccountCacheDataSource {
    suspend fun searchByPk(pk: Long): UserEntity?

    /** Caches the account and remembers it as the logged-in one. */
    suspend fun insertOrIgnore(user: UserEntity): Long

    suspend fun updateAccountProperties(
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
    )

    /** The pk of the account that logged in last, or null if none did. */
    fun getLoggedInPk(): Long?
}
