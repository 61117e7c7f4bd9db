/*
 * Copies account_pk and token straight across in both directions; Token holds them directly, with
 * no nullable data wrapper to unwrap.
 */
package com.elnodor.db.mapper

import com.elnodor.db.domain.model.Token
import com.elnodor.db.model.TokenView

class TokenMapper : Mapper<TokenView, Token> {
    override fun mapFromView(type: TokenView): Token =
            Token(
                    type.account_pk,
                    type.token)

    override fun mapToView(type: Token): TokenView =
            TokenView(
                    type.account_pk,
                    type.token)
}
