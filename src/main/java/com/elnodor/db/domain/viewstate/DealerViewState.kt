/*
 * Holds dealer list and detail field state, each defaulting to a fresh instance.
 */
package com.elnodor.db.domain.viewstate

data class DealerViewState(
    var getDealerListFields: GetDealerListFields? = GetDealerListFields(),
    var getDealerDetailsFields: GetDealerDetailsFields? = GetDealerDetailsFields()
)
