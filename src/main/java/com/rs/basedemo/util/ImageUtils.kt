/*
 * Converts between image data and Base64 text. One method reads a whole file and encodes it, with
 * an optional JPEG data-URI prefix. The other drops any such prefix and decodes the rest into a
 * Bitmap. Both swallow failures and return null instead of throwing.
 */
package com.rs.basedemo.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.FileInputStream
import java.io.IOException

object ImageUtils {

    /**
     * 根据文件路径将图片转为base64的字符串
     */
    fun encodeFileToBase64(path: String?, hasPre: Boolean): String? {
        var base64: String? = null
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(path)
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            inputStream.close()
            // With hasPre true the result is "data:image/jpeg;base64," followed by the encoded
            // bytes, and Base64.DEFAULT splits the output into lines.
            base64 = (if (hasPre) {
                "data:image/jpeg;base64,"
            } else {
                ""
            }) + Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return base64
    }

    /**
     * 将base64字符串转回图片
     */
    fun decodeBase64ToBitmap(string: String): Bitmap? {
        return try {
            // Taking the last comma-separated part accepts both "data:...;base64,DATA" and a bare
            // "DATA", and input with no comma is decoded whole.
            val baseArr = string.split(",".toRegex()).toTypedArray()
            if (baseArr.isNotEmpty()) {
                val bytes = Base64.decode(baseArr[baseArr.size - 1], Base64.DEFAULT)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
