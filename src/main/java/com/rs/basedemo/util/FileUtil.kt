/*
 * File helpers used around uploads and downloads: the MIME type and the type (extension) of a
 * file name, a file's size in a chosen unit, and copying a file into a directory under a new name.
 * Deletes a file, or a directory with everything in it.
 */
package com.rs.basedemo.util

import android.webkit.MimeTypeMap
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLConnection

object FileUtil {

    /**
     * 1 = B, 2 = KB, 3 = MB, 4 = GB (the unit argument of getFileSize).
     */
    private const val SIZE_TYPE_B = 1
    const val SIZE_TYPE_KB = 2
    private const val SIZE_TYPE_MB = 3
    private const val SIZE_TYPE_GB = 4

    /**
     * The MIME type for the name's extension, e.g. image/jpeg for a.jpg; application/octet-stream
     * when unknown.
     */
    @JvmStatic
    fun getMimeType(fileName: String?): String {
        val extension = getFileType(fileName)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: URLConnection.guessContentTypeFromName("file.$extension")
        return type ?: "application/octet-stream"
    }

    /**
     * The lower-case extension without the dot, e.g. pdf for a.PDF; "" when there is none.
     */
    @JvmStatic
    fun getFileType(fileName: String?): String {
        if (fileName == null) {
            return ""
        }
        val index = fileName.lastIndexOf('.')
        return if (index >= 0 && index < fileName.length - 1) fileName.substring(index + 1).lowercase() else ""
    }

    /**
     * The file's size in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB), rounded to two decimals; 0 for
     * a missing file.
     */
    @JvmStatic
    fun getFileSize(filePath: String?, sizeType: Int): Double {
        val file = File(filePath ?: return 0.0)
        val bytes = if (file.isFile) file.length().toDouble() else 0.0
        val value = when (sizeType) {
            SIZE_TYPE_B -> bytes
            SIZE_TYPE_KB -> bytes / 1024
            SIZE_TYPE_MB -> bytes / (1024 * 1024)
            SIZE_TYPE_GB -> bytes / (1024 * 1024 * 1024)
            else -> bytes
        }
        return BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * Copies srcPath to destDir/fileName, creating destDir when needed; false when the source is
     * missing or the copy fails.
     */
    @JvmStatic
    fun copyFile(srcPath: String, destDir: String, fileName: String): Boolean {
        return try {
            val src = File(srcPath)
            if (!src.isFile) {
                return false
            }
            val dir = File(destDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            src.copyTo(File(dir, fileName), true)
            true
        } catch (e: Exception) {
            Logger.logError("copyFile fail: " + e.message)
            false
        }
    }

    /**
     * True when nothing is left at the path afterwards (also when there was nothing to delete).
     */
    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        if (file == null || !file.exists()) {
            return true
        }
        return file.deleteRecursively()
    }
}
