/*
 * Nullable id, title, photo, content and remark of one article; not a BaseEntity subtype.
 */
package com.elnodor.db.data.entity

data class ArticleInfoEntity(
    var articleClassifyDetailsId:Long?=null,
    var detailsTitle:String?=null,
    var detailsPhoto:String?=null,
    var detailsContent:String?=null,
    var remark:String?=null
)
