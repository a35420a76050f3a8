/*
 * Shared logging front end: each level writes to Android's log and then hands the same message to
 * every registered listener. One enabled flag gates all of it. The default tag and the flag live
 * in this object and change only through setConfig.
 */
package com.rs.basedemo.util

import android.util.Log

object Logger {
    private var defaultTag = "日志"

    private val listeners: MutableList<LogListener> = ArrayList()
    private var enabled = true

    @JvmStatic
    fun debug(message: String, tag: String = defaultTag, throwable: Throwable? = null) {
        if (enabled) {
            // Only error passes the throwable to Log, while debug and warn give it to listeners
            // alone.
            Log.d(tag, message)
            for (listener in listeners) {
                listener.onLog(message, tag, throwable, LogLevel.LOG_LEVEL_DEBUG)
            }
        }
    }

    @JvmStatic
    fun error(message: String, tag: String = defaultTag, throwable: Throwable? = null) {
        if (enabled) {
            Log.e(tag, message, throwable)
            for (listener in listeners) {
                listener.onLog(message, tag, throwable, LogLevel.LOG_LEVEL_ERROR)
            }
        }
    }

    @JvmStatic
    fun info(message: String, tag: String = defaultTag, throwable: Throwable? = null) {
        if (enabled) {
            Log.i(tag, message)
            for (listener in listeners) {
                listener.onLog(message, tag, throwable, LogLevel.LOG_LEVEL_INFO)
            }
        }
    }

    @JvmStatic
    fun warn(message: String, tag: String = defaultTag, throwable: Throwable? = null) {
        if (enabled) {
            Log.w(tag, message)
            for (listener in listeners) {
                listener.onLog(message, tag, throwable, LogLevel.LOG_LEVEL_WARN)
            }
        }
    }

    fun setConfig(tag: String, enabled: Boolean) {
        // Default arguments are evaluated on each call, so later calls pick up the new tag.
        this.enabled = enabled
        defaultTag = tag
    }

    @JvmStatic
    fun logError(message: String) {
        error(message)
    }

    @JvmStatic
    fun logErrorTagged(message: String, tag: String) {
        error(message, tag)
    }

    @JvmStatic
    fun logWarning(message: String) {
        warn(message)
    }
}
