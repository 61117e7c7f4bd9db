/*
 * Mutable holder for one optional BaseModel, which starts as null.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.BaseModel

data class UpdateMaintenanceFields(
    var baseModel: BaseModel? = null,
)
