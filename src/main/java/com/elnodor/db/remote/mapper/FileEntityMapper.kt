/*
 * Copies a remote file's name and url into a FileEntity, then copies the response code and msg
 * onto it.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.FileEntity
import com.elnodor.db.remote.model.RemoteFile

class FileEntityMapper : EntityMapper<RemoteFile, FileEntity> {

    override fun mapFromRemote(type: RemoteFile): FileEntity {
        val fileEntity = FileEntity(type.fileName, type.url)
        fileEntity.code = type.code
        fileEntity.msg = type.msg
        return fileEntity
    }
}
