/*
 * Stores and reads auth tokens in Room through the token DAO, mapping between the domain token and
 * its cached row. A search that finds no row returns null without calling the mapper.
 */
package com.elnodor.db.cache.source

import com.elnodor.db.cache.db.AuthTokenDao
import com.elnodor.db.cache.mapper.TokenEntityMapper
import com.elnodor.db.data.datasource.cache.TokenCacheDataSource
import com.elnodor.db.data.entity.TokenEntity

class TokenCacheDataSourceImpl(
    private val authTokenDao: AuthTokenDao,
    private val tokenEntityMapper: TokenEntityMapper
) : TokenCacheDataSource {
    override suspend fun insert(token: TokenEntity): Long {
        return authTokenDao.insert(tokenEntityMapper.mapToCached(token))
    }

    override suspend fun searchTokenByPk(pk: Long): TokenEntity? {
        return authTokenDao.searchTokenByPk(pk)?.let { tokenEntityMapper.mapFromCached(it) }
    }

    override suspend fun nullifyToken(pk: Long) {
        authTokenDao.nullifyToken(pk)
    }
}
