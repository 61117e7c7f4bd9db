/*
 * Article-classification requests, whose only case is a singleton that carries no data.
 */
package com.elnodor.db.events

sealed class ArticleClassifyEventState {//文章分类的功能
    object GetArticleClassifyList : ArticleClassifyEventState()//获取文章分类列表
}
