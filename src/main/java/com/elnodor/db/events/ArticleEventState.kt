/*
 * Article requests: a detail lookup by id, and a list query whose filters default to null and
 * whose page number defaults to 1.
 */
package com.elnodor.db.events

sealed class  ArticleEventState{
    data class GetArticleDetails(var articleId: Long? = null) : ArticleEventState()//获取文章的详情
    data class GetArticleList(
        var articleClassifyId: Long? = null, var detailsTitle: String? = null, var banner: String? = null,
        var type: String? = null, var pageNum: Int = 1
    ) : ArticleEventState()
}
