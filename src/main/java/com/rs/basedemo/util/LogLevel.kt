/*
 * Severities passed to listeners; Logger emits info, debug, warn and error.
 */
package com.rs.basedemo.util

enum class LogLevel {
    LOG_LEVEL_VERBOSE, // Verbose(冗长的、啰嗦的；唠叨的，罗唆的)
    LOG_LEVEL_INFO, // Info(信息)
    LOG_LEVEL_DEBUG, // Debug
    LOG_LEVEL_WARN, // Warn
    LOG_LEVEL_ERROR // Error
}
