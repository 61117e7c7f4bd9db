package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.FileUpload

/**
 * 说明：文件上传
 */
data class FileViewState(
    var uploadFile : FileUpload = FileUpload()
)
