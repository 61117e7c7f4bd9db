/*
 * Holds a Worker as view state; defaults to null, reassignable.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.Worker

data class GetWorkerDetailsFields(
    var worker: Worker? = null
)
