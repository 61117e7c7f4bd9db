/*
 * Holds one mutable, nullable ArticleList that starts as null until assigned.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.ArticleList

data class GetMeArticleListFields (
var articleList: ArticleList? = null
)
