/*
 * Holds mutable blog-list state (posts, query, page, exhaustion flag, filter, order), each null
 * until set.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.BlogPost

data class BlogFields(
    var blogList: List<BlogPost>? = null,
    var searchQuery: String? = null,
    var page: Int? = null,
    var isQueryExhausted: Boolean? = null,
    var filter: String? = null,
    var order: String? = null
)
