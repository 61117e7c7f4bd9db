/*
 * Turns blog actions into DataState flows by running each backend call through
 * NetworkBoundResource. That class emits LOADING, then calls updateCache and handleNetworkSuccess
 * on a non-null reply, and turns a request that throws into an error dialog. The cache is written
 * only after the network answers, so a failed request shows no cached posts. Filter and order
 * choices are kept in FastSharedPreferences, separate from the flows.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.cache.BlogCacheDataSource
import com.elnodor.db.data.datasource.remote.BlogRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.BlogPostEntity
import com.elnodor.db.data.entity.BlogPostListEntity
import com.elnodor.db.data.mapper.BlogPostMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.domain.model.BlogPost
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.BlogRepository
import com.elnodor.db.domain.viewstate.BlogFields
import com.elnodor.db.domain.viewstate.BlogViewState
import com.elnodor.db.domain.viewstate.ViewBlogFields
import com.elnodor.db.utils.FastSharedPreferencesUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** Blog posts from the backend, cached in Room; a search page is read back from the cache in the chosen order. */
class BlogRepositoryImpl(
    private val blogRemoteDataSource: BlogRemoteDataSource,
    private val blogCacheDataSource: BlogCacheDataSource,
    private val blogPostMapper: BlogPostMapper
) : BlogRepository {

    /**
     * Each page of results is inserted first, so the cache read that follows already holds it. The
     * list shown comes from that read, in the cache's order, not from the reply itself.
     */
    override fun searchBlogPosts(token: Token, query: String, filterAndOrder: String, page: Int): Flow<DataState<BlogViewState>> =
        object : NetworkBoundResource<BlogPostListEntity, Unit, BlogViewState>(
            dispatcher = Dispatchers.IO,
            apiCall = { blogRemoteDataSource.searchBlogPosts("Token " + token.token, query, filterAndOrder, page) }
        ) {
            override suspend fun updateCache(networkObject: BlogPostListEntity) {
                networkObject.results.forEach { blogCacheDataSource.insert(it) }
            }

            override suspend fun handleNetworkSuccess(response: BlogPostListEntity): DataState<BlogViewState> {
                // An empty reply skips the cache read, so a page past the end shows an empty list
                // even when older rows are cached.
                val posts = if (response.results.isEmpty()) emptyList()
                else blogCacheDataSource.searchBlogPosts(query, filterAndOrder, page).map { blogPostMapper.mapFromEntity(it) }
                // With PAGE_SIZE 10, a reply of 7 posts marks the query exhausted, while a full
                // reply of 10 does not, even if it was the last page.
                return DataState.SUCCESS(BlogViewState(blogFields = BlogFields(
                    blogList = posts, searchQuery = query, page = page,
                    isQueryExhausted = response.results.size < PAGE_SIZE
                )))
            }
        }.result

    override fun isAuthorOfBlogPosts(token: Token, slug: String): Flow<DataState<BlogViewState>> =
        object : NetworkBoundResource<BaseEntity, Unit, BlogViewState>(
            dispatcher = Dispatchers.IO,
            apiCall = { blogRemoteDataSource.isAuthorOfBlogPost("Token " + token.token, slug) }
        ) {
            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<BlogViewState> =
                if (response.code == 200 || response.code == 403)
                    DataState.SUCCESS(BlogViewState(viewBlogFields = ViewBlogFields(isAuthor = response.code == 200)))
                else buildDialogError(response.msg)
        }.result

    override fun deleteBlogPost(token: Token, blogPost: BlogPost): Flow<DataState<BlogViewState>> =
        object : NetworkBoundResource<BaseEntity, Unit, BlogViewState>(
            dispatcher = Dispatchers.IO,
            apiCall = { blogRemoteDataSource.deleteBlogPost("Token " + token.token, blogPost.slug ?: "") }
        ) {
            override suspend fun updateCache(networkObject: BaseEntity) {
                // The cached row is removed only when the backend confirms with 200, so a refused
                // delete leaves the cached list unchanged.
                if (networkObject.code == 200) blogCacheDataSource.deleteBlogPost(blogPost.pk)
            }

            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<BlogViewState> =
                if (response.code == 200)
                    // Success carries an empty view state, and the backend's msg becomes the toast
                    // text.
                    DataState.SUCCESS(BlogViewState(), StateMessage(response.msg, UIComponentType.TOAST, MessageType.SUCCESS))
                else buildDialogError(response.msg)
        }.result

    override fun updateBlogPost(
        token: Token, slug: String, title: RequestBody, body: RequestBody, image: MultipartBody.Part?
    ): Flow<DataState<BlogViewState>> =
        object : NetworkBoundResource<BlogPostEntity, Unit, BlogViewState>(
            dispatcher = Dispatchers.IO,
            apiCall = { blogRemoteDataSource.updateBlogPost("Token " + token.token, slug, title, body, image) }
        ) {
            // A reply without a post (pk 0) is the backend's refusal, with its reason in msg
            override suspend fun updateCache(networkObject: BlogPostEntity) {
                // Missing fields are written as empty strings because the cache update takes
                // non-null values.
                if (networkObject.pk > 0) blogCacheDataSource.updateBlogPost(
                    networkObject.pk, networkObject.title ?: "", networkObject.body ?: "", networkObject.image ?: ""
                )
            }

            // On success the view state carries the returned post, mapped to the domain model, and
            // msg is shown as a toast.
            override suspend fun handleNetworkSuccess(response: BlogPostEntity): DataState<BlogViewState> =
                if (response.pk > 0) DataState.SUCCESS(
                    BlogViewState(viewBlogFields = ViewBlogFields(blogPostMapper.mapFromEntity(response), true)),
                    StateMessage(response.msg, UIComponentType.TOAST, MessageType.SUCCESS)
                )
                else buildDialogError(response.msg)
        }.result

    override fun saveFilterOptions(filter: String, order: String) {
        FastSharedPreferencesUtils.setString(BLOG_FILTER, filter)
        FastSharedPreferencesUtils.setString(BLOG_ORDER, order)
    }

    /**
     * When nothing is saved, the defaults are filter "date_updated" and order "-". With the order
     * put in front, they make "-date_updated", the newest-first branch of the cache search.
     */
    override fun getFilter(): String = FastSharedPreferencesUtils.getString(BLOG_FILTER) ?: "date_updated"

    override fun getOrder(): String = FastSharedPreferencesUtils.getString(BLOG_ORDER) ?: "-"

    companion object {
        /**
         * A reply shorter than this marks the query exhausted.
         */
        const val PAGE_SIZE = 10
        private const val BLOG_FILTER = "BLOG_FILTER"
        private const val BLOG_ORDER = "BLOG_ORDER"
    }
}
