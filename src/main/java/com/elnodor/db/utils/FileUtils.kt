package com.elnodor.db.utils

import android.content.Context
import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

object FileUtils {
    /** A file-scheme URI is its own file; any other content is copied into the cache directory. */
    fun getFileByUri(context: Context, uri: Uri): File {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return File(uri.path!!)
        val extension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(context.contentResolver.getType(uri)) ?: "jpg"
        val file = File(context.cacheDir, "${System.currentTimeMillis()}.$extension")
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }
}
