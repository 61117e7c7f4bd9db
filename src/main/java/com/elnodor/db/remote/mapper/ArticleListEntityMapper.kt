/*
 * Converts a paged remote article list into ArticleListEntity. It copies pages and total, maps
 * each row to ArticleInfoEntity, and copies the response code and message.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.ArticleInfoEntity
import com.elnodor.db.data.entity.ArticleListEntity
import com.elnodor.db.remote.model.RemoteArticleList

/**
 * 文档列表 远程 映射类
 */
class ArticleListEntityMapper : EntityMapper<RemoteArticleList, ArticleListEntity>{
    override fun mapFromRemote(type: RemoteArticleList): ArticleListEntity {
        // rows is mapped in order, one entity per row. An empty rows list gives an empty mutable
        // list, and the result can be modified by callers.
        return ArticleListEntity(
            type.pages,
            type.total,
            type.rows.map {itemRemote->
                ArticleInfoEntity(
                    itemRemote.articleClassifyDetailsId,
                    itemRemote.detailsTitle,
                    itemRemote.detailsPhoto,
                    itemRemote.detailsContent,
                    itemRemote.remark
                )
            }.toMutableList()
        ).apply {
            // code and msg are not constructor parameters, so they are set on the built entity.
            code = type.code
            msg = type.msg
        }
    }
}
