/*
 * Wraps one nullable MaintenanceInfoEntity record on top of BaseEntity's members.
 */
package com.elnodor.db.data.entity

data class MaintenanceEntity(
    var data: MaintenanceInfoEntity? = null
) : BaseEntity()
