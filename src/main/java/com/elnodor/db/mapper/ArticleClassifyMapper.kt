/*
 * Converts a two-level article-classification tree between the domain list model and its view
 * model, with the same code mirrored in both directions. Each top-level row keeps its own fields
 * and its children but is given null articles. Each child keeps its articles but is given null
 * children, so any deeper level is dropped. A null list at any level stays null rather than
 * becoming empty, and every list produced is a new mutable list.
 */
package com.elnodor.db.mapper

import com.elnodor.db.domain.model.ArticleClassifyInfo
import com.elnodor.db.domain.model.ArticleClassifyList
import com.elnodor.db.domain.model.ArticleInfo
import com.elnodor.db.model.ArticleClassifyInfoView
import com.elnodor.db.model.ArticleClassifyView
import com.elnodor.db.model.ArticleInfoView

class ArticleClassifyMapper : Mapper<ArticleClassifyView, ArticleClassifyList> {

    override fun mapToView(type: ArticleClassifyList): ArticleClassifyView {
        // A null rows list maps to null rows, while an empty one maps to an empty mutable list.
        val lists = type.rows?.map { remote ->
            val child = remote.child?.map { itemRemote ->
                val articles = itemRemote.articles?.map { item ->
                    ArticleInfoView(
                        item.articleClassifyDetailsId,
                        item.detailsTitle,
                        item.detailsPhoto,
                        item.detailsContent,
                        item.remark
                    )
                }?.toMutableList()
                // Child entries are built with null children, so a child's own child list is never
                // carried over.
                ArticleClassifyInfoView(
                    itemRemote.articleClassifyId,
                    itemRemote.parentId,
                    itemRemote.orderNum,
                    itemRemote.articleName,
                    null,
                    articles
                )
            }?.toMutableList()
            // Top-level entries get null articles even when the source row had articles; only
            // children carry articles.
            ArticleClassifyInfoView(
                remote.articleClassifyId,
                remote.parentId,
                remote.orderNum,
                remote.articleName,
                child,
                null
            )
        }?.toMutableList()

        return ArticleClassifyView(lists)
    }

    override fun mapFromView(type: ArticleClassifyView): ArticleClassifyList {
        // This is the same two-level walk as mapToView, building domain types from the view types.
        val lists = type.rows?.map { remote ->
            val child = remote.child?.map { itemRemote ->
                val articles = itemRemote.articles?.map { item ->
                    ArticleInfo(
                        item.articleClassifyDetailsId,
                        item.detailsTitle,
                        item.detailsPhoto,
                        item.detailsContent,
                        item.remark
                    )
                }?.toMutableList()
                ArticleClassifyInfo(
                    itemRemote.articleClassifyId,
                    itemRemote.parentId,
                    itemRemote.orderNum,
                    itemRemote.articleName,
                    null,
                    articles
                )
            }?.toMutableList()
            ArticleClassifyInfo(
                remote.articleClassifyId,
                remote.parentId,
                remote.orderNum,
                remote.articleName,
                child,
                null
            )
        }?.toMutableList()

        return ArticleClassifyList(rows = lists)
    }
}
