/*
 * Process-wide in-memory key-value store, for handing a value from one screen to the next
 * (e.g. the certificate photo between SignPicActivity and SignActivity). Nothing is persisted.
 */
package com.rs.basedemo.util

import java.util.concurrent.ConcurrentHashMap

class KeyValueCache private constructor() {

    private val values = ConcurrentHashMap<String, Any>()

    operator fun get(key: String): Any? = values[key]

    /**
     * A null value removes the key.
     */
    operator fun set(key: String, value: Any?) {
        if (value == null) {
            values.remove(key)
        } else {
            values[key] = value
        }
    }

    fun put(key: String, value: Any?) = set(key, value)

    companion object {
        private val instance = KeyValueCache()

        @JvmStatic
        fun getInstance(): KeyValueCache = instance
    }
}
