/*
 * Converts a remote blog post list into BlogPostListEntity, mapping each result and passing the
 * detail text through.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.BlogPostEntity
import com.elnodor.db.data.entity.BlogPostListEntity
import com.elnodor.db.remote.model.RemoteBlogPostList

/**
 * 博客列表 远程 映射类
 */
open class BlogPostListEntityMapper : EntityMapper<RemoteBlogPostList, BlogPostListEntity>{
    override fun mapFromRemote(type: RemoteBlogPostList): BlogPostListEntity {
        // Each result is mapped field by field in the same way as BlogPostEntityMapper, but code
        // and msg are never set, on the items or on the list. detail is the second constructor
        // argument.
        return BlogPostListEntity(
            type.results.map {itemRemote->
                BlogPostEntity(
                    itemRemote.pk,
                    itemRemote.title,
                    itemRemote.slug,
                    itemRemote.body,
                    itemRemote.image,
                    itemRemote.date_updated,
                    itemRemote.username
                )
            }.toMutableList(),
            type.detail
        )

    }
}
