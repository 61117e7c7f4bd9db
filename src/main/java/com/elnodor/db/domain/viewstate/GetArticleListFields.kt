/*
 * Wraps one mutable, nullable ArticleList, which is null by default until assigned.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.ArticleList

data class GetArticleListFields(
    var articleList: ArticleList? = null
)
