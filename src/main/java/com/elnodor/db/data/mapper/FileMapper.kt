/*
 * Converts an uploaded file's result between its entity and domain form by copying fileName and
 * url; nothing else is carried across.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.FileEntity
import com.elnodor.db.domain.model.FileUpload

class FileMapper : Mapper<FileEntity, FileUpload> {

    override fun mapFromEntity(type: FileEntity): FileUpload {
        return FileUpload(
            fileName = type.fileName,
            url = type.url
        )
    }

    override fun mapToEntity(type: FileUpload): FileEntity {
        return FileEntity(
            fileName = type.fileName,
            url = type.url
        )
    }
}
