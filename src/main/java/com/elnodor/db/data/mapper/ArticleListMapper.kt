/*
 * Converts a paged article list between entity and domain form, copying the five article fields of
 * each row plus pages, total, code and msg.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.ArticleInfoEntity
import com.elnodor.db.data.entity.ArticleListEntity
import com.elnodor.db.domain.model.ArticleInfo
import com.elnodor.db.domain.model.ArticleList

class ArticleListMapper : Mapper<ArticleListEntity, ArticleList> {

    override fun mapFromEntity(type: ArticleListEntity): ArticleList {
        // A null rows list stays null. Otherwise every row becomes a new object in a fresh mutable
        // list, so the input list is not shared with the result.
        val rows = type.rows?.map { item ->
            ArticleInfo(item.articleClassifyDetailsId, item.detailsTitle, item.detailsPhoto, item.detailsContent,item.remark)
        }?.toMutableList()
        return ArticleList(type.pages,type.total, rows).apply {
            this.code = type.code
            this.msg = type.msg
        }
    }

    override fun mapToEntity(type: ArticleList): ArticleListEntity {
        val rowEntities = type.rows?.map { item ->
            ArticleInfoEntity(item.articleClassifyDetailsId, item.detailsTitle, item.detailsPhoto, item.detailsContent,item.remark)
        }?.toMutableList()
        return ArticleListEntity(type.pages,type.total, rowEntities).apply {
            this.code = type.code
            this.msg = type.msg
        }
    }
}
