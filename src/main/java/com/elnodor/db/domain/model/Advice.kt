/*
 * Wraps one optional AdviceInfo payload in a BaseModel subclass, null by default.
 */
package com.elnodor.db.domain.model

data class Advice(
    var data: AdviceInfo? = null
) : BaseModel()
