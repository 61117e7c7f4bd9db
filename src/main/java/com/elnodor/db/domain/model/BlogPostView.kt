/*
 * Has the same seven properties as BlogPost, but extends BaseModelView from another package; only
 * pk is required.
 */
package com.elnodor.db.domain.model

import com.elnodor.db.model.BaseModelView

data class BlogPostView(
    var pk: Long,
    var title: String? = null,
    var slug: String? = null,
    var body: String? = null,
    var image: String? = null,
    var date_updated: String? = null,
    var username: String? = null,
) : BaseModelView() {
}
