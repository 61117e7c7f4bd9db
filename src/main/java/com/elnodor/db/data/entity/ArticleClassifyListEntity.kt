/*
 * Holds a page of article classify rows with nullable page and total counts.
 */
package com.elnodor.db.data.entity

data class ArticleClassifyListEntity (
    var pages: Int?=null,
    var total: Int?=null,
    var rows: List<ArticleClassifyInfoEntity>?=null
):BaseEntity()
