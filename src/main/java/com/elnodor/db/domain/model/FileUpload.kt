/*
 * Pairs an uploaded file's name with its URL, both nullable, extending BaseModel.
 */
package com.elnodor.db.domain.model

data class FileUpload(
  var fileName: String? = null,
  var url: String? = null
): BaseModel()
