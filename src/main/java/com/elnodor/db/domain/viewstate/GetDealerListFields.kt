/*
 * Holds one mutable, nullable DealerList, which defaults to null on a new instance.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.DealerList

data class GetDealerListFields(
    var dealerList: DealerList? = null
)
