/*
 * Wraps one optional WorkerInfo as data in a BaseModel subclass; data starts null.
 */
package com.elnodor.db.domain.model

data class Worker(
        var data: WorkerInfo? = null) : BaseModel()
