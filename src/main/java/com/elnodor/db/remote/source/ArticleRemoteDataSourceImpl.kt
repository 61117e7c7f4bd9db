/*
 * Implements ArticleRemoteDataSource with two suspend calls to ArticleAPIService, one for a single
 * article and one for a paged, filtered list. Each reply goes through its own mapper,
 * ArticleEntityMapper or ArticleListEntityMapper, so callers get data-layer entities. No state is
 * kept between calls.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.ArticleRemoteDataSource
import com.elnodor.db.data.entity.ArticleEntity
import com.elnodor.db.data.entity.ArticleListEntity
import com.elnodor.db.remote.mapper.ArticleEntityMapper
import com.elnodor.db.remote.mapper.ArticleListEntityMapper
import com.elnodor.db.remote.service.ArticleAPIService

class ArticleRemoteDataSourceImpl (private val articleAPIService: ArticleAPIService, private val articleListEntityMapper: ArticleListEntityMapper, private val articleEntityMapper: ArticleEntityMapper) : ArticleRemoteDataSource {
    override suspend fun getArticleDetails(authorization: String, articleId: Long): ArticleEntity {
        // articleId goes to the service unchanged, and the reply is mapped to an ArticleEntity.
        return articleEntityMapper.mapFromRemote(articleAPIService.getArticleDetails(authorization, articleId))
    }

    override suspend fun getArticleList(authorization: String, articleClassifyId: Long?, detailsTitle: String?, banner: String?, type: String?, app: String?, pageNum: Int, pageSize: Int): ArticleListEntity {
        // All eight arguments go to the service in the same order; this class does not check or
        // default the nullable filters, pageNum or pageSize.
        return articleListEntityMapper.mapFromRemote(articleAPIService.getArticleList(authorization, articleClassifyId, detailsTitle, banner, type, app, pageNum, pageSize))
    }
}
