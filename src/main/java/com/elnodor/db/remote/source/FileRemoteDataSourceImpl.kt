/*
 * Uploads a local file to the remote API as one multipart part, then converts the service response
 * into a FileEntity through the injected mapper.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.FileRemoteDataSource
import com.elnodor.db.data.entity.FileEntity
import com.elnodor.db.remote.mapper.FileEntityMapper
import com.elnodor.db.remote.service.FileAPIService
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FileRemoteDataSourceImpl(private val fileAPIService: FileAPIService,
                               private val fileEntityMapper : FileEntityMapper
): FileRemoteDataSource{
    override suspend fun uploadFile(file: File):FileEntity{
        // The whole file becomes the request body, typed multipart/form-data.
        val fileRQ = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // The server receives it under the form field "file", with the local file name as the
        // filename.
        val part = MultipartBody.Part.createFormData(
            "file",
            file.name, fileRQ)
        return fileEntityMapper.mapFromRemote(fileAPIService.uploadFile(part))
    }
}
