/*
 * Date text helpers with SimpleDateFormat patterns: format now or a given Date, format a duration
 * in milliseconds as a time of day (in UTC, so 90000 ms gives 00:01:30 for HH:mm:ss), and parse a
 * text back to epoch milliseconds (0 when empty or not matching the pattern).
 */
package com.rs.basedemo.util

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    @JvmStatic
    fun format(pattern: String): String = format(Date(), pattern)

    @JvmStatic
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    @JvmStatic
    fun formatDate(date: Date, pattern: String): String = format(date, pattern)

    @JvmStatic
    fun formatTime(millis: Long, pattern: String): String {
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(millis))
    }

    @JvmStatic
    fun parseToMillis(text: String?, pattern: String): Long {
        if (TextUtils.isEmpty(text)) {
            return 0L
        }
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text!!)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    @JvmStatic
    fun stringToMillis(text: String?, pattern: String): Long = parseToMillis(text, pattern)
}
