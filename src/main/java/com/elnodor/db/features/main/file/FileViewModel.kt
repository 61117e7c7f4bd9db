/*
 * Turns file events into a flow of data states for the view. An upload event passes on every
 * emission of the upload use case, but only while the session manager holds a cached token; with
 * no token the flow ends without emitting anything.
 */
package com.elnodor.db.features.main.file

import com.elnodor.db.base.BaseViewModel
import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.usecase.file.UploadFileUseCase
import com.elnodor.db.domain.viewstate.FileViewState
import com.elnodor.db.events.FileEventState
import com.elnodor.db.mapper.TokenMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class FileViewModel(
    private val uploadFileUseCase: UploadFileUseCase,
    private val sessionManager: SessionManager,
    private val tokenMapper: TokenMapper
) : BaseViewModel<FileEventState, FileViewState>() {

    override fun handleEventState(eventState: FileEventState): Flow<DataState<FileViewState>> = flow {
        when(eventState) {
            is FileEventState.UploadFile -> {
                // Only upload while a cached token is present
                sessionManager.cachedTokenViewEntity.value?.let {
                    // The file is force-unwrapped, so an upload event without a file throws a
                    // NullPointerException when the flow is collected.
                    emitAll(uploadFileUseCase.invoke(
                        file = eventState.file!!
                    ))
                }
            }
        }
    }

    /**
     * Each new state starts from the default FileViewState values.
     */
    override fun initNewViewState(): FileViewState {
        return FileViewState()
    }
}
