/*
 * Holds one blog post: only the Long pk must be given, and every other property defaults to null.
 */
package com.elnodor.db.domain.model

data class BlogPost(
    var pk: Long,
    var title: String? = null,
    var slug: String? = null,
    var body: String? = null,
    var image: String? = null,
    var date_updated: String? = null,
    var username: String? = null,
) : BaseModel() {
}
