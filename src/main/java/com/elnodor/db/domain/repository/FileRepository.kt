/*
 * Declares a single upload of a java.io.File that takes no Token, emitting DataState over
 * FileViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.viewstate.FileViewState
import java.io.File
import kotlinx.coroutines.flow.Flow

interface FileRepository : BaseRepository {

    fun uploadFile(
        file: File
    ): Flow<DataState<FileViewState>>

}
