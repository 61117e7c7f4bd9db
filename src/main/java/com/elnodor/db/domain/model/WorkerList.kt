/*
 * Wraps WorkerInfo rows with counts; pages defaults to 0, others null.
 */
package com.elnodor.db.domain.model

data class WorkerList(

    var pages: Int? = 0,
    var total: Int? = null,
    var rows: List<WorkerInfo>? = null
) : BaseModel()
