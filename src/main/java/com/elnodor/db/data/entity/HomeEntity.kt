/*
 * Wraps one nullable HomeInfoEntity record on top of BaseEntity's members.
 */
package com.elnodor.db.data.entity

data class HomeEntity(
    var data: HomeInfoEntity? = null
) : BaseEntity()
