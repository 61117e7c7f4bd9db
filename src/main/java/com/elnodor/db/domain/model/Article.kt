/*
 * Wraps one optional ArticleInfo payload in a BaseModel subclass, null by default.
 */
package com.elnodor.db.domain.model

data class Article(
    var data: ArticleInfo? = null
) : BaseModel()
