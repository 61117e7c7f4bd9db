/*
 * Wraps a nullable base model for worker audit state, null by default.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.BaseModel

data class AuditWorkerFields(
    var baseModel: BaseModel? = null
)
