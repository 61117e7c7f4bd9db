package com.elnodor.db.data.entity

/**
 * The status code and message that every response carries; declared in the body, so the
 * data-class equality of subclasses ignores them.
 */
open class BaseEntity {
    var code: Int? = null
    var msg: String? = null
}
