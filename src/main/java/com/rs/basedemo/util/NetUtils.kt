/*
 * Network state from ConnectivityManager's active network: whether one is connected, and its
 * type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), or -1 when there is none.
 */
package com.rs.basedemo.util

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isNetConnected(context: Context?): Boolean = isNetworkConnected(context)

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetworkType(context: Context?): Int {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        return if (info != null && info.isConnected) info.type else -1
    }
}
