/*
 * Closed set of file events, where the upload event's file defaults to null.
 */
package com.elnodor.db.events

import java.io.File

sealed class FileEventState {

    /**
     * 上传文件
     */
    data class UploadFile(val file: File? = null) : FileEventState()

}
