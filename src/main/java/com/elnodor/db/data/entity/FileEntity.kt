/*
 * Pairs a file name with its path; both stay null until set.
 */
package com.elnodor.db.data.entity

data class FileEntity(
    var fileName: String? = null, //文件名称
    var url: String? = null //路径
) : BaseEntity()
