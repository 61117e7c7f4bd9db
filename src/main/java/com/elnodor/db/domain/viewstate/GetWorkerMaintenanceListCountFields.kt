/*
 * Holds the Count for the worker maintenance list; null by default.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.Count

data class GetWorkerMaintenanceListCountFields(
    var count: Count? = null
)
