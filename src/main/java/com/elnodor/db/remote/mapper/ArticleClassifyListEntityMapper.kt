/*
 * Converts a paged remote article-classify list into ArticleClassifyListEntity. It copies pages
 * and total, maps every row into a two-level tree of ArticleClassifyInfoEntity, and then copies
 * the response code and message.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.ArticleClassifyInfoEntity
import com.elnodor.db.data.entity.ArticleClassifyListEntity
import com.elnodor.db.data.entity.ArticleInfoEntity
import com.elnodor.db.remote.model.RemoteArticleClassifyList

/**
 * 文档分类列表 远程 映射类
 */
class ArticleClassifyListEntityMapper : EntityMapper<RemoteArticleClassifyList,ArticleClassifyListEntity>{
    /**
     * Each top-level row keeps its children but gets null for articles. Each child gets null for
     * its own children and keeps its articles as ArticleInfoEntity items. Deeper levels are
     * dropped. A null child or articles list stays null rather than becoming empty. The inner
     * lambda's itemRemote shadows the outer one and refers to an article.
     */
    override fun mapFromRemote(type: RemoteArticleClassifyList): ArticleClassifyListEntity {
        return ArticleClassifyListEntity(
            type.pages,
            type.total,
            type.rows.map {itemRemote->
                ArticleClassifyInfoEntity(
                    itemRemote.articleClassifyId,
                    itemRemote.parentId,
                    itemRemote.orderNum,
                    itemRemote.articleName,
                    itemRemote.child?.map { itemChild->
                        ArticleClassifyInfoEntity(
                            itemChild.articleClassifyId,
                            itemChild.parentId,
                            itemChild.orderNum,
                            itemChild.articleName,
                            null,
                            itemChild.articles?.map { itemRemote ->
                                ArticleInfoEntity(
                                    itemRemote.articleClassifyDetailsId,
                                    itemRemote.detailsTitle,
                                    itemRemote.detailsPhoto,
                                    itemRemote.detailsContent,
                                    itemRemote.remark
                                )
                            }?.toMutableList()
                        )
                    }?.toMutableList(),
                    null
                )
            }.toMutableList()
        ).apply {
            // code and msg are assigned after construction because the entity constructor does not
            // take them.
            code = type.code
            msg = type.msg
        }
    }
}
