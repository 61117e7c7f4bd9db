/*
 * Carries a non-null list of blog posts and an optional detail message.
 */
package com.elnodor.db.data.entity

data class BlogPostListEntity(
    var results: List<BlogPostEntity>,
    var detail: String? = null)
