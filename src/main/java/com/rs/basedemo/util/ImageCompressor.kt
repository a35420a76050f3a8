/*
 * Shrinks images for upload and preview. compress decodes a picture file at a reduced sample
 * size, scales it to fit the given width and height, and writes it to the target path, lowering
 * the JPEG quality step by step until it fits the size limit in KB. When the source cannot be
 * decoded it is copied unchanged, so the target always exists if the source does.
 * compressToFile writes a bitmap as a JPEG.
 */
package com.rs.basedemo.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object ImageCompressor {

    private const val START_QUALITY = 90
    private const val MIN_QUALITY = 10

    /**
     * @param keepRatio true 等比缩放到 maxWidth x maxHeight 之内；false 宽高各自截到上限
     * @return true when the target was written from the decoded picture, false when the source was
     * copied unchanged or nothing could be written
     */
    @JvmStatic
    fun compress(
        srcPath: String?,
        destPath: String,
        maxWidth: Int,
        maxHeight: Int,
        maxSizeKb: Int,
        keepRatio: Boolean
    ): Boolean {
        if (srcPath == null) {
            return false
        }
        try {
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeFile(srcPath, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return copySource(srcPath, destPath)
            }
            // Halve while the picture stays at least twice the limit, so the decoded bitmap is
            // never smaller than the final size.
            var sample = 1
            while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = sample
            val decoded = BitmapFactory.decodeFile(srcPath, options) ?: return copySource(srcPath, destPath)
            val scaled = scale(decoded, maxWidth, maxHeight, keepRatio)
            val format = if (destPath.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            var quality = START_QUALITY
            var bytes = encode(scaled, format, quality)
            while (format == Bitmap.CompressFormat.JPEG && bytes.size > maxSizeKb * 1024 && quality > MIN_QUALITY) {
                quality -= 10
                bytes = encode(scaled, format, quality)
            }
            File(destPath).writeBytes(bytes)
            return true
        } catch (e: Exception) {
            Logger.logError("compress fail: " + e.message)
            return copySource(srcPath, destPath)
        }
    }

    @JvmStatic
    fun compressToFile(bitmap: Bitmap, file: File): Boolean {
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, START_QUALITY, it) }
        } catch (e: Exception) {
            Logger.logError("compressToFile fail: " + e.message)
            false
        }
    }

    private fun scale(bitmap: Bitmap, maxWidth: Int, maxHeight: Int, keepRatio: Boolean): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap
        }
        return if (keepRatio) {
            val ratio = minOf(maxWidth.toFloat() / width, maxHeight.toFloat() / height)
            Bitmap.createScaledBitmap(bitmap, maxOf(1, (width * ratio).toInt()), maxOf(1, (height * ratio).toInt()), true)
        } else {
            Bitmap.createScaledBitmap(bitmap, minOf(width, maxWidth), minOf(height, maxHeight), true)
        }
    }

    private fun encode(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(format, quality, out)
        return out.toByteArray()
    }

    private fun copySource(srcPath: String, destPath: String): Boolean {
        try {
            val src = File(srcPath)
            if (src.isFile) {
                src.copyTo(File(destPath), true)
            }
        } catch (e: Exception) {
            Logger.logError("compress copy fail: " + e.message)
        }
        return false
    }
}
