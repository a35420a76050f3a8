/*
 * Key-value storage in one private SharedPreferences file. put and putAll store strings,
 * booleans, ints, longs and floats under their own types; the getters return the caller's default
 * (or "", false, 0) for an absent key. putValue/getValue keep any object as its Gson JSON text.
 */
package com.rs.basedemo.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.util.Pair
import com.google.gson.Gson

object SpUtils {
    private const val FILE_NAME = "sp_data"

    private fun sp(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    private fun SharedPreferences.Editor.putAny(key: String, value: Any?) {
        when (value) {
            null -> remove(key)
            is String -> putString(key, value)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putFloat(key, value.toFloat())
            else -> putString(key, value.toString())
        }
    }

    @JvmStatic
    fun put(context: Context, key: String, value: Any?) {
        sp(context).edit().apply { putAny(key, value) }.apply()
    }

    /**
     * Stores every pair in one edit.
     */
    @JvmStatic
    fun putAll(context: Context, vararg pairs: Pair<String, *>) {
        val editor = sp(context).edit()
        for (pair in pairs) {
            pair.first?.let { editor.putAny(it, pair.second) }
        }
        editor.apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getString(context: Context, key: String, defValue: String = ""): String {
        return sp(context).getString(key, defValue) ?: defValue
    }

    @JvmStatic
    fun getStringOrDefault(context: Context, key: String, defValue: String): String {
        return getString(context, key, defValue)
    }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(context: Context, key: String, defValue: Boolean = false): Boolean {
        return sp(context).getBoolean(key, defValue)
    }

    @JvmStatic
    @JvmOverloads
    fun getInt(context: Context, key: String, defValue: Int = 0): Int {
        return sp(context).getInt(key, defValue)
    }

    /**
     * 0 for an absent key, so an expiry time never stored counts as long past.
     */
    @JvmStatic
    @JvmOverloads
    fun getLong(context: Context, key: String, defValue: Long = 0L): Long {
        return sp(context).getLong(key, defValue)
    }

    /**
     * Stores the object as JSON; null removes the key.
     */
    @JvmStatic
    fun putValue(context: Context, key: String, value: Any?) {
        put(context, key, if (value == null) null else Gson().toJson(value))
    }

    /**
     * The JSON text stored by putValue, or null when absent.
     */
    @JvmStatic
    fun getValue(context: Context, key: String): String? {
        return sp(context).getString(key, null)
    }
}
