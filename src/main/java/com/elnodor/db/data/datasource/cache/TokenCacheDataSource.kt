package com.elnodor.db.data.datasource.cache

import com.elnodor.db.data.entity.TokenEntity

interface TokenCacheDataSource {
    /** The row id, negative if nothing was written. */
    suspend fun insert(token: TokenEntity): Long

    suspend fun searchTokenByPk(pk: Long): TokenEntity?

    suspend fun nullifyToken(pk: Long)
}
