/*
 * Wraps a single nullable ArticleInfoEntity as the data field of a BaseEntity subtype.
 */
package com.elnodor.db.data.entity

data class ArticleEntity(
    var data:ArticleInfoEntity ?=null
) : BaseEntity()
