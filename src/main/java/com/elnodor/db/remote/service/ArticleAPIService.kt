/*
 * Retrofit calls for articles. One fetches a single article whose id fills the {parentId} path
 * segment; the other pages through a filtered article list.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.remote.model.RemoteArticle
import com.elnodor.db.remote.model.RemoteArticleList
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface ArticleAPIService {
    @GET("dbl/articleClassifyDetails/{parentId}")
    suspend fun getArticleDetails(
        @Header("Authorization") token: String,
        @Path("parentId") articleId: Long
    ): RemoteArticle

    /**
     * Each nullable filter that is null is dropped from the query string, so null means no filter
     * on that field. pageNum and pageSize are always sent.
     */
    @Headers("Accept: application/json")
    @GET("dbl/articleClassifyDetails/list")
    suspend fun getArticleList(
        @Header("Authorization") token: String,
        @Query("articleClassifyId") classifyId: Long?,
        @Query("detailsTitle") title: String?,
        @Query("banner") showBanner: String?,
        @Query("type") type: String?,
        @Query("app") app: String?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): RemoteArticleList
}
