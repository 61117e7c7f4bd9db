/*
 * Extends BaseModel with a nullable list of ArticleInfo rows and nullable pages and total values.
 */
package com.elnodor.db.domain.model

data class ArticleList(
    var pages: Int? = null,
    var total: Int? = null,
    var rows: List<ArticleInfo>? = null
) : BaseModel()
