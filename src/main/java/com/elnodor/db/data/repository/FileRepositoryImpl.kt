/*
 * Uploads a file through the remote data source and returns the mapped response as a flow of
 * DataState<FileViewState>, built from a NetworkBoundResource on the IO dispatcher.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.FileRemoteDataSource
import com.elnodor.db.data.entity.FileEntity
import com.elnodor.db.data.mapper.FileMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.repository.FileRepository
import com.elnodor.db.domain.viewstate.FileViewState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

class FileRepositoryImpl
constructor(
    private val fileRemoteDataSource: FileRemoteDataSource,
    val fileMapper: FileMapper
) : FileRepository{

    // Unlike getDictList, this builds the resource object as soon as it is called and returns its
    // result flow directly.
    override fun uploadFile(file: File): Flow<DataState<FileViewState>>  {
        return object : NetworkBoundResource<FileEntity, FileEntity, FileViewState>(
            Dispatchers.IO,
            apiCall = { fileRemoteDataSource.uploadFile(file) },
        ) {
            // No response code is checked here, so every body passed to this method is wrapped as
            // a success.
            override suspend fun handleNetworkSuccess(response: FileEntity): DataState<FileViewState> {
                return DataState.SUCCESS(
                    FileViewState(fileMapper.mapFromEntity(response))
                )
            }
        }.result
    }


}
