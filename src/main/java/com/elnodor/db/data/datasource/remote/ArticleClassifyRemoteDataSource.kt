/*
 * Declares one suspend call that returns an ArticleClassifyListEntity; authorization is nullable,
 * so callers may pass null.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.ArticleClassifyListEntity

interface ArticleClassifyRemoteDataSource {
    suspend fun getArticleClassifyList(
        authorization: String?
    ): ArticleClassifyListEntity
}
