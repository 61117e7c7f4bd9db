/*
 * Wraps a single DealerInfo in data, which stays null when built with no arguments.
 */
package com.elnodor.db.domain.model

data class Dealer(
    var data: DealerInfo? = null,
) : BaseModel() {
}
