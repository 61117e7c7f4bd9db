/*
 * Holds a page of ArticleInfoEntity rows with nullable page and total counts.
 */
package com.elnodor.db.data.entity

data class ArticleListEntity (
    var pages: Int?=null,
    var total: Int?=null,
    var rows:List<ArticleInfoEntity>?=null
): BaseEntity()
