/*
 * Carries a single nullable count, null when built with no arguments, on top of BaseModel.
 */
package com.elnodor.db.domain.model

data class Count(
    var count: Int? = null,
) : BaseModel()
