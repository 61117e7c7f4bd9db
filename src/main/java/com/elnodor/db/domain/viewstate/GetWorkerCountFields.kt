/*
 * Holds a worker Count as view state; null until assigned.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.Count

data class GetWorkerCountFields(
    var count: Count? = null
)
