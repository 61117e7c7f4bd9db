/*
 * Converts a paged classification list between entity and domain form, using the same two-level
 * shape in each direction. Each top-level row keeps its child rows, and each child keeps its
 * article list. Pages, total, code and msg are copied across. New objects and lists are built at
 * every level.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.ArticleClassifyInfoEntity
import com.elnodor.db.data.entity.ArticleClassifyListEntity
import com.elnodor.db.data.entity.ArticleInfoEntity
import com.elnodor.db.domain.model.ArticleClassifyInfo
import com.elnodor.db.domain.model.ArticleClassifyList
import com.elnodor.db.domain.model.ArticleInfo

class ArticleClassifyListMapper: Mapper<ArticleClassifyListEntity, ArticleClassifyList> {

    override fun mapFromEntity(type: ArticleClassifyListEntity): ArticleClassifyList {
        // Only two levels are carried. A top-level row's own articles are set to null, and each
        // child's own child list is null, so deeper nesting and top-level articles are lost in
        // either direction.
        val rows = type.rows?.map {item->
            ArticleClassifyInfo(item.articleClassifyId, item.parentId, item.orderNum, item.articleName,
            item.child?.map {itemChild ->
                ArticleClassifyInfo(itemChild.articleClassifyId, itemChild.parentId, itemChild.orderNum, itemChild.articleName, null, articles = itemChild.articles?.map {itemRemote->
                    ArticleInfo(itemRemote.articleClassifyDetailsId, itemRemote.detailsTitle, itemRemote.detailsPhoto, itemRemote.detailsContent,itemRemote.remark)
                }?.toMutableList())
            }?.toMutableList(), null)
        }?.toMutableList()
        // code and msg are set in apply because they are not constructor arguments. Null rows stay
        // null, and an empty list becomes an empty mutable list.
        return ArticleClassifyList(type.pages,type.total, rows).apply {
            this.code = type.code
            this.msg = type.msg
        }
    }

    override fun mapToEntity(type: ArticleClassifyList): ArticleClassifyListEntity {
        val rowEntities = type.rows?.map {item->
            ArticleClassifyInfoEntity(item.articleClassifyId, item.parentId, item.orderNum, item.articleName,
                item.child?.map {itemChild ->
                    ArticleClassifyInfoEntity(itemChild.articleClassifyId, itemChild.parentId, itemChild.orderNum, itemChild.articleName, null, articles = itemChild.articles?.map {itemRemote->
                        ArticleInfoEntity(itemRemote.articleClassifyDetailsId, itemRemote.detailsTitle, itemRemote.detailsPhoto, itemRemote.detailsContent,itemRemote.remark)
                    }?.toMutableList())
                }?.toMutableList(), null)
        }?.toMutableList()
        return ArticleClassifyListEntity(type.pages,type.total, rowEntities).apply {
            this.code = type.code
            this.msg = type.msg
        }
    }
}
