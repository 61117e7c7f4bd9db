/*
 * Declares suspend calls that fetch one article by articleId or a page of articles, each with a
 * required authorization string.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.ArticleEntity
import com.elnodor.db.data.entity.ArticleListEntity

interface ArticleRemoteDataSource {
    suspend fun getArticleDetails(
        authorization: String,
        articleId: Long
    ): ArticleEntity

    /**
     * articleClassifyId, detailsTitle, banner, type and app may each be null, while pageNum and
     * pageSize must always be given.
     */
    suspend fun getArticleList(
        authorization: String,
        articleClassifyId: Long?,
        detailsTitle: String?,
        banner: String?,
        type: String?,
        app: String?,
        pageNum: Int,
        pageSize: Int
    ): ArticleListEntity
}
