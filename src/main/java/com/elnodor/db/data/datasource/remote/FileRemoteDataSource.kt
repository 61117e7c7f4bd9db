/*
 * Declares one suspend upload of a java.io.File that returns a FileEntity and takes no
 * authorization string.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.FileEntity
import java.io.File

interface FileRemoteDataSource {
    suspend fun uploadFile(file: File): FileEntity
}
