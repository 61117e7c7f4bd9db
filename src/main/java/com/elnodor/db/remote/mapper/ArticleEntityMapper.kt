/*
 * Converts a single remote article response into ArticleEntity, wrapping the article fields and
 * copying the response code and message.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.ArticleEntity
import com.elnodor.db.data.entity.ArticleInfoEntity
import com.elnodor.db.remote.model.RemoteArticle

/**
 * 文档 远程 映射类
 */
class ArticleEntityMapper : EntityMapper<RemoteArticle, ArticleEntity>{
    override fun mapFromRemote(type: RemoteArticle): ArticleEntity {
        // When data is null, an ArticleInfoEntity is still created with all five fields null, so
        // callers never receive a null inner entity from this mapper.
        return ArticleEntity(
            ArticleInfoEntity(
                type.data?.articleClassifyDetailsId,
                type.data?.detailsTitle,
                type.data?.detailsPhoto,
                type.data?.detailsContent,
                type.data?.remark
            )
        ).apply {
            code = type.code
            msg = type.msg
        }
    }
}
