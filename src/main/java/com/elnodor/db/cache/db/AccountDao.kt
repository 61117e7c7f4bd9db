/*
 * Room data access for the user table: it rewrites a fixed set of profile columns on the row found
 * by pk, inserts or replaces a whole CachedUser, and looks up one user by pk or by email. Every
 * method is a suspend function, so it must be called from a coroutine.
 */
package com.elnodor.db.cache.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import com.elnodor.db.cache.model.CachedUser

@Dao
interface AccountDao {

    @Query("""
        UPDATE user SET email = :email, name = :name, nickName = :nickName, countryCode = :countryCode,
            phoneNumber = :phoneNumber, headPicUrl = :headPicUrl, deleteTime = :deleteTime,
            dealerId = :dealerId, workerDealerId = :workerDealerId, workerId = :workerId
        WHERE pk = :pk
    """)
    /**
     * Every listed column is written, so a null argument stores null rather than keeping the old
     * value; if no row has the given pk, nothing changes.
     */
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

    /**
     * REPLACE deletes any row with a clashing key before inserting, so an existing user is
     * overwritten rather than ignored; the Long is the new row id.
     */
    @Insert(onConflict = REPLACE)
    suspend fun insertOrIgnore(user: CachedUser): Long

    @Query("""
        SELECT * FROM user
        WHERE pk = :pk
    """)
    suspend fun searchByPk(pk: Long): CachedUser?
    @Query("""
        SELECT * FROM user
        WHERE email = :email
    """)
    /**
     * Returns null when no row matches; if several rows share the email, Room returns only the
     * first row of the result.
     */
    suspend fun searchByEmail(email: String): CachedUser?
}
