/*
 * Pairs a nullable Int status with a nullable MaintenanceList, both null by default.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.MaintenanceList

data class GetMaintenanceListFields (
var status: Int? = null,
var maintenanceList: MaintenanceList? = null
)
