/*
 * Groups the four article field sets; each defaults to its own new instance, though all are
 * nullable and mutable.
 */
package com.elnodor.db.domain.viewstate

data class ArticleViewState(
    var getArticleDetailsFields: GetArticleDetailsFields? = GetArticleDetailsFields(),
    var getArticleListFields: GetArticleListFields? = GetArticleListFields(),
    var getHomeArticleListFields: GetHomeArticleListFields? = GetHomeArticleListFields(),
    var getMeArticleListFields: GetMeArticleListFields? = GetMeArticleListFields()
)
