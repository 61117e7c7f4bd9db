/*
 * Fetches the article category list. A null token makes Retrofit omit the Authorization header,
 * and a null app is likewise left out of the query.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.remote.model.RemoteArticleClassifyList
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface ArticleClassifyAPIService {
    @Headers("Accept: application/json")
    @GET("dbl/articleClassify/list")
    suspend fun getArticleClassifyList(
        @Header("Authorization") token: String?,
        @Query("app") app: String?
    ): RemoteArticleClassifyList
}
