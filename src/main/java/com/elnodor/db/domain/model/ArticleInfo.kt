/*
 * Holds one article's id, title, photo, content and remark, every field nullable and mutable.
 */
package com.elnodor.db.domain.model

data class ArticleInfo (var articleClassifyDetailsId: Long? = null, var detailsTitle: String? = null, var detailsPhoto: String? = null, var detailsContent: String? = null, var remark: String? = null) {

}
