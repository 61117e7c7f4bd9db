/*
 * Adds a nullable, mutable list of dictionary entries to BaseEntity; generated equals covers only
 * that list.
 */
package com.elnodor.db.data.entity

data class DictListEntity(
    var data: MutableList<DictInfoEntity>? = null
) : BaseEntity()
