/*
 * Holds one page of maintenance records, with page count and total.
 */
package com.elnodor.db.domain.model

/**
 * pages defaults to 0, but total and rows default to null.
 */
data class MaintenanceList(
    var pages: Int? = 0,
    var total: Int? = null,
    var rows: List<MaintenanceInfo>? = null
) : BaseModel()
