/*
 * Guards against double taps: isFastClick reports true for a click that comes less than
 * MIN_CLICK_DELAY_TIME after the last accepted one. Time is SystemClock's uptime.
 */
package com.rs.basedemo.util

import android.os.SystemClock

object ClickUtils {
    private const val MIN_CLICK_DELAY_TIME = 500L

    private var lastClickTime = 0L

    @JvmStatic
    @Synchronized
    fun isFastClick(): Boolean {
        val now = SystemClock.uptimeMillis()
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true
        }
        lastClickTime = now
        return false
    }
}
