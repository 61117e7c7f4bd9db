/*
 * Wraps a single optional count, which is null when it is absent.
 */
package com.elnodor.db.data.entity

data class CountEntity(
    var count:Int?=null
):BaseEntity()
