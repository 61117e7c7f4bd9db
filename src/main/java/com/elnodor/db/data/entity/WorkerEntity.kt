/*
 * Extends BaseEntity with a nullable WorkerInfoEntity payload, null by default.
 */
package com.elnodor.db.data.entity

data class WorkerEntity(
    var data: WorkerInfoEntity? = null
) : BaseEntity()
