/*
 * Converts a single wrapped article between entity and domain form by copying its five fields into
 * a fresh info object.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.ArticleEntity
import com.elnodor.db.data.entity.ArticleInfoEntity
import com.elnodor.db.domain.model.Article
import com.elnodor.db.domain.model.ArticleInfo

class ArticleMapper: Mapper<ArticleEntity, Article> {

    override fun mapFromEntity(type: ArticleEntity): Article {
        // When data is null every field becomes null, so the result still wraps a non-null info
        // object.
        val articleInfo = ArticleInfo(type.data?.articleClassifyDetailsId,
            type.data?.detailsTitle,
            type.data?.detailsPhoto,
            type.data?.detailsContent,
            type.data?.remark)
        return Article(articleInfo)
    }

    override fun mapToEntity(type: Article): ArticleEntity {
        val articleInfoEntity = ArticleInfoEntity(type.data?.articleClassifyDetailsId,
            type.data?.detailsTitle,
            type.data?.detailsPhoto,
            type.data?.detailsContent,
            type.data?.remark)
        return ArticleEntity(articleInfoEntity)
    }
}
