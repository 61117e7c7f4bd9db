/*
 * Holds one mutable, nullable Article; a fresh instance starts with it null.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.Article

data class GetArticleDetailsFields(
    var article : Article? = null
)
