/*
 * Holds one mutable, nullable Maintenance that starts as null until assigned.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.Maintenance

data class GetMaintenanceDetailsFields (
var maintenance: Maintenance? = null
)
