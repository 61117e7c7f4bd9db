/*
 * Wraps one mutable, nullable ArticleClassifyList, which stays null until a caller sets it.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.ArticleClassifyList

data class GetArticleClassifyListFields(
    var articleClassifyList: ArticleClassifyList? = null
)
