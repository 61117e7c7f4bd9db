/*
 * Wraps one optional UserInfo as data in a BaseModel subclass; data starts null.
 */
package com.elnodor.db.domain.model

data class User(
        var data: UserInfo? = null) : BaseModel()
