/*
 * Pairs an optional BlogPost with a nullable isAuthor flag; both start null.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.BlogPost

data class ViewBlogFields(
    var blogPostEntity: BlogPost? = null,
    var isAuthor: Boolean? = null,
)
