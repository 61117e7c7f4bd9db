/*
 * Implements ArticleClassifyRemoteDataSource by fetching the classify list from
 * ArticleClassifyAPIService and mapping the reply into an ArticleClassifyListEntity.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.ArticleClassifyRemoteDataSource
import com.elnodor.db.data.entity.ArticleClassifyListEntity
import com.elnodor.db.remote.mapper.ArticleClassifyListEntityMapper
import com.elnodor.db.remote.service.ArticleClassifyAPIService

class ArticleClassifyRemoteDataSourceImpl(private val articleClassifyAPIService: ArticleClassifyAPIService, private val articleClassifyListEntityMapper: ArticleClassifyListEntityMapper) : ArticleClassifyRemoteDataSource {
    override suspend fun getArticleClassifyList(authorization: String?): ArticleClassifyListEntity {
        // The second service argument is always the fixed string "0", and the caller cannot change
        // it; a null authorization is forwarded as is.
        return articleClassifyListEntityMapper.mapFromRemote(articleClassifyAPIService.getArticleClassifyList(authorization, "0"))
    }
}
