/*
 * Holds classify-list fields, defaulting to a fresh instance, not null.
 */
package com.elnodor.db.domain.viewstate

data class ArticleClassifyViewState(
    var getArticleClassifyListFields: GetArticleClassifyListFields? = GetArticleClassifyListFields()
)
