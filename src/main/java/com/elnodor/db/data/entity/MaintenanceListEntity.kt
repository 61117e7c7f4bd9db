/*
 * A page of maintenance records with page count and total, extending BaseEntity.
 */
package com.elnodor.db.data.entity

data class MaintenanceListEntity(

	var pages: Int? = null,
	var total: Int? = null,
	var rows: List<MaintenanceInfoEntity>? = null

) : BaseEntity()
