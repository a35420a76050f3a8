/*
 * Receives every enabled Logger message with tag, throwable and level.
 */
package com.rs.basedemo.util

interface LogListener {
    fun onLog(log: String, tag: String, throwable: Throwable?, level: LogLevel)
}
