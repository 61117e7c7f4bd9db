/*
 * Turns blog events into calls of the blog use cases and folds each successful result into the
 * shared view state before passing it on. Search results pile up page by page, an author check or
 * an update refreshes the post in view, and a delete drops the post from the list. The setters
 * only change the view state (query, page, filter and order, post in view) and call no use case.
 */
package com.elnodor.db.features.main.blog.viewmodel

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.BlogPost
import com.elnodor.db.domain.usecase.blogs.DeleteBlogPostUseCase
import com.elnodor.db.domain.usecase.blogs.FiltrationUseCase
import com.elnodor.db.domain.usecase.blogs.IsAuthorBlogPostUseCase
import com.elnodor.db.domain.usecase.blogs.SearchBlogUseCase
import com.elnodor.db.domain.usecase.blogs.UpdateBlogPostUseCase
import com.elnodor.db.domain.viewstate.BlogViewState
import com.elnodor.db.events.BlogEventState
import com.elnodor.db.mapper.BlogPostMapper
import com.elnodor.db.mapper.TokenMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Blog posts: search (query, filter and order, page by page), the post in view and whether the
 * user wrote it, update and delete. Results go into the view state that Getters.kt reads.
 */
class BlogViewModel(
    private val searchBlogUseCase: SearchBlogUseCase,
    private val isAuthorBlogPostUseCase: IsAuthorBlogPostUseCase,
    private val deleteBlogPostUseCase: DeleteBlogPostUseCase,
    private val updateBlogPostUseCase: UpdateBlogPostUseCase,
    private val filtrationUseCase: FiltrationUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper,
    private val blogPostMapper: BlogPostMapper
) : BaseViewModel<BlogEventState, BlogViewState>() {

    override fun handleEventState(eventState: BlogEventState): Flow<DataState<BlogViewState>> = flow {
        // With no cached token the flow completes without emitting, so every event is ignored
        // until a session exists.
        val token = sessionManager.cachedTokenViewEntity.value?.let { tokenMapper.mapFromView(it) } ?: return@flow
        // The search passes order and filter joined into one ordering argument, order first.
        val states = when (eventState) {
            is BlogEventState.BlogSearchEvent ->
                searchBlogUseCase(token, searchQuery, order + filter, page)
            is BlogEventState.CheckAuthorBlogPostEvent -> isAuthorBlogPostUseCase(token, slug)
            is BlogEventState.UpdateBlogPostEvent -> updateBlogPostUseCase(
                token, slug,
                eventState.title.toRequestBody(TEXT), eventState.body.toRequestBody(TEXT), eventState.image
            )
            is BlogEventState.DeleteBlogPostEvent -> deleteBlogPostUseCase(token, blogPost)
            is BlogEventState.None -> return@flow
        }
        // The view state is updated before the state is emitted, so whoever collects a SUCCESS
        // already sees the merged result; other states pass through unchanged.
        states.collect { state ->
            if (state is DataState.SUCCESS) state.data?.let { applyResult(eventState, it) }
            emit(state)
        }
    }

    private fun applyResult(eventState: BlogEventState, result: BlogViewState) {
        val current = getCurrentViewStateOrNew()
        when (eventState) {
            is BlogEventState.BlogSearchEvent -> current.blogFields.apply {
                val found = result.blogFields.blogList ?: emptyList()
                // Page 1 replaces the list and later pages append to it: with 10 posts shown and
                // 10 found on page 2, the list holds 20.
                blogList = if (page == 1) found else (blogList ?: emptyList()) + found
                isQueryExhausted = result.blogFields.isQueryExhausted
            }
            is BlogEventState.CheckAuthorBlogPostEvent -> current.viewBlogFields.isAuthor = result.viewBlogFields.isAuthor
            is BlogEventState.UpdateBlogPostEvent -> result.viewBlogFields.blogPostEntity?.let { setBlogPost(it) }
            is BlogEventState.DeleteBlogPostEvent -> {
                // Drops every listed post whose pk matches the deleted one, then clears the post
                // in view.
                current.blogFields.blogList = current.blogFields.blogList?.filter { it.pk != blogPost.pk }
                current.viewBlogFields.blogPostEntity = null
            }
            else -> {}
        }
        // Writes back the same mutated object so that the change is published.
        _viewState.value = current
    }

    /** A new search starts at page 1 with the saved filter and order. */
    fun setQuery(query: String) {
        // Resetting isQueryExhausted lets nextPage advance again for the new query.
        _viewState.value = getCurrentViewStateOrNew().apply {
            blogFields.searchQuery = query
            blogFields.page = 1
            blogFields.isQueryExhausted = false
            blogFields.filter = filtrationUseCase.filter
            blogFields.order = filtrationUseCase.order
        }
    }

    fun nextPage() {
        // Once the backend has marked the query exhausted, further calls leave the page where it
        // is.
        if (!isQueryExhausted) _viewState.value = getCurrentViewStateOrNew().apply { blogFields.page = page + 1 }
    }

    /**
     * The choice is saved through the use case, which setQuery reads for later searches, and it is
     * also applied to the current state.
     */
    fun saveFilterOptions(filter: String, order: String) {
        filtrationUseCase.saveFilterOptions(filter, order)
        _viewState.value = getCurrentViewStateOrNew().apply {
            blogFields.filter = filter
            blogFields.order = order
        }
    }

    /**
     * Also seeds the edit fields with the post's title, body and image, so an update screen starts
     * from the saved values.
     */
    fun setBlogPost(blogPost: BlogPost) {
        _viewState.value = getCurrentViewStateOrNew().apply {
            viewBlogFields.blogPostEntity = blogPost
            updatedBlogFields.updatedBlogTitle = blogPost.title
            updatedBlogFields.updatedBlogBody = blogPost.body
            updatedBlogFields.updatedImageUri = blogPost.image
        }
    }

    override fun initNewViewState(): BlogViewState = BlogViewState()

    private companion object {
        // Media type of the plain-text title and body parts sent on update.
        val TEXT = "text/plain".toMediaType()
    }
}
