/*
 * Maps one remote blog post into BlogPostEntity, copying the post fields in constructor order.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.BlogPostEntity
import com.elnodor.db.remote.model.RemoteBlogPost

/**
 * 博客 远程 映射类
 */
open class BlogPostEntityMapper : EntityMapper<RemoteBlogPost, BlogPostEntity>{
    override fun mapFromRemote(type: RemoteBlogPost): BlogPostEntity {
        return BlogPostEntity(
            type.pk,
            type.title,
            type.slug,
            type.body,
            type.image,
            type.date_updated,
            type.username
        ).apply {
            // Only msg is copied; code is not set by this mapper.
            msg = type.msg
        }
    }
}
