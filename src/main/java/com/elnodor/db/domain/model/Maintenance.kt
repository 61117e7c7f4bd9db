/*
 * Wraps one nullable MaintenanceInfo record in a BaseModel subclass.
 */
package com.elnodor.db.domain.model

data class Maintenance(
  var data: MaintenanceInfo? = null
): BaseModel()
