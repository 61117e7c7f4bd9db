/*
 * Room access to the auth_token table: it stores tokens with replace on conflict, finds one by
 * account pk, and can clear a token while keeping its row.
 */
package com.elnodor.db.cache.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import com.elnodor.db.cache.model.CachedToken

@Dao
interface AuthTokenDao {

    @Insert(onConflict = REPLACE)
    suspend fun insert(token: CachedToken): Long

    @Query("""
        UPDATE auth_token SET token = null WHERE account_pk = :pk
    """)
    /**
     * The row stays, so searchTokenByPk still returns it afterwards, with a null token.
     */
    suspend fun nullifyToken(pk: Long)
    @Query("""
        SELECT * FROM auth_token WHERE account_pk = :pk
    """)
    suspend fun searchTokenByPk(pk: Long): CachedToken?
}
