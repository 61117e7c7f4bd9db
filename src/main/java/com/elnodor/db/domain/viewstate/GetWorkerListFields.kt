/*
 * Wraps a nullable WorkerList as view state, starting as null.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.WorkerList

data class GetWorkerListFields( 

    var workerList: WorkerList? = null
)
