/*
 * Extends BaseModel with a nullable list of ArticleClassifyInfo rows and nullable pages and total
 * values.
 */
package com.elnodor.db.domain.model

data class ArticleClassifyList(
    var pages: Int? = null,
    var total: Int? = null,
    var rows: List<ArticleClassifyInfo>? = null
) : BaseModel()
