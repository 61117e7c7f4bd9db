/*
 * Uploads a java.io.File through FileRepository and returns the DataState flow of FileViewState,
 * with the upstream moved to Dispatchers.IO.
 */
package com.elnodor.db.domain.usecase.file

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.repository.FileRepository
import com.elnodor.db.domain.viewstate.FileViewState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class UploadFileUseCase(
    private val repository: FileRepository
) {
    operator fun invoke(
        file: File
    ): Flow<DataState<FileViewState>> {
        // The File is forwarded as is; this code makes no existence check.
        return repository.uploadFile(
            file = file
        ).flowOn(Dispatchers.IO)
    }
}
