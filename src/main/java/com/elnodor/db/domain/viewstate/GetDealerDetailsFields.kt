/*
 * Wraps one mutable, nullable Dealer; it remains null until a caller assigns it.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.Dealer

data class GetDealerDetailsFields(
    var dealer: Dealer? = null
)
