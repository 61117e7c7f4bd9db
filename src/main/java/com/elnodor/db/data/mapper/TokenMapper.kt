/*
 * Copies account_pk and token between the token entity and the domain token, in the same
 * positional order both ways.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.TokenEntity
import com.elnodor.db.domain.model.Token

class TokenMapper : Mapper<TokenEntity, Token> {
    override fun mapFromEntity(type: TokenEntity): Token {
        return Token(type.account_pk, type.token)
    }

    override fun mapToEntity(type: Token): TokenEntity {
        return TokenEntity(type.account_pk, type.token)
    }
}
