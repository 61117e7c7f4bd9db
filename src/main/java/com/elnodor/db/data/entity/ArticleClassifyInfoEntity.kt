/*
 * An article category whose child list holds more of this same type, so categories can form a
 * tree, alongside a list of ArticleInfoEntity. All fields default to null.
 */
package com.elnodor.db.data.entity

data class ArticleClassifyInfoEntity(
    var articleClassifyId: Long? = null,
    var parentId: Long? = null,
    var orderNum: Int? = null,
    var articleName: String? = null,
    var child: List<ArticleClassifyInfoEntity>? = null,
    var articles: List<ArticleInfoEntity>? = null
)
