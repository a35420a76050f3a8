/*
 * Deletes a file, or a directory with everything in it.
 */
package com.rs.basedemo.util

import java.io.File

object FileUtil2 {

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
