/*
 * Wraps an optional AdviceInfoEntity as data on top of BaseEntity.
 */
package com.elnodor.db.data.entity

data class AdviceEntity(var data: AdviceInfoEntity? = null) : BaseEntity()
