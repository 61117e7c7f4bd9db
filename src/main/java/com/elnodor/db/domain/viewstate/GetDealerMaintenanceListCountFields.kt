/*
 * Holds one mutable, nullable Count that starts as null until assigned.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.Count

data class GetDealerMaintenanceListCountFields (
var count: Count? = null
)
