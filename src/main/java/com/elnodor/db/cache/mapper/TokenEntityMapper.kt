/*
 * Copies the account key and token field for field between the cached and entity forms. There are
 * no defaults or conversions, so nulls pass through unchanged.
 */
package com.elnodor.db.cache.mapper

import com.elnodor.db.cache.model.CachedToken
import com.elnodor.db.data.entity.TokenEntity

class TokenEntityMapper : EntityMapper<CachedToken, TokenEntity> {
    override fun mapFromCached(type: CachedToken): TokenEntity {
        return TokenEntity(
            account_pk = type.account_pk,
            token = type.token
        )
    }

    override fun mapToCached(type: TokenEntity): CachedToken {
        return CachedToken(
            account_pk = type.account_pk,
            token = type.token
        )
    }
}
