/*
 * Describes a classification node whose child list can nest further nodes to form a tree,
 * alongside its own articles.
 */
package com.elnodor.db.domain.model

data class ArticleClassifyInfo(var articleClassifyId: Long? = null, var parentId: Long? = null, var orderNum: Int? = null, var articleName: String? = null, var child: List<ArticleClassifyInfo>? = null, var articles: List<ArticleInfo>? = null) {
}
