package com.elnodor.db.domain.model

/**
 * The status code and message that every response carries; declared in the body, so the
 * data-class equality of subclasses ignores them.
 */
open class BaseModel {
    var code: Int? = null
    var msg: String? = null
}
