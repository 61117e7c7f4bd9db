/*
 * Sends a new blog post to the create use case with the cached session token and passes every
 * state it produces straight through; no view state is changed here.
 */
package com.elnodor.db.features.main.create_blog

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.usecase.blogs.CreateBlogUseCase
import com.elnodor.db.domain.viewstate.CreateBlogViewState
import com.elnodor.db.events.CreateBlogEventState
import com.elnodor.db.mapper.TokenMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** Creates a blog post from a title, a body and an image, as the signed-in user. */
class CreateBlogViewModel(
    private val createBlogUseCase: CreateBlogUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper
) : BaseViewModel<CreateBlogEventState, CreateBlogViewState>() {

    override fun handleEventState(eventState: CreateBlogEventState): Flow<DataState<CreateBlogViewState>> = flow {
        // Without a cached token the flow ends with nothing emitted.
        val token = sessionManager.cachedTokenViewEntity.value?.let { tokenMapper.mapFromView(it) } ?: return@flow
        // Title and body go as plain-text request bodies and the image is passed as given; None
        // emits nothing.
        when (eventState) {
            is CreateBlogEventState.CreateNewBlogEvent -> emitAll(createBlogUseCase(
                token,
                eventState.title.toRequestBody("text/plain".toMediaType()),
                eventState.body.toRequestBody("text/plain".toMediaType()),
                eventState.image
            ))
            is CreateBlogEventState.None -> {}
        }
    }

    override fun initNewViewState(): CreateBlogViewState = CreateBlogViewState()
}
