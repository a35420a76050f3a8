/*
 * Facts about the installed app and the device: the version name from the package manager and
 * the Android id from secure settings ("" when either is unknown).
 */
package com.rs.basedemo.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object AppUtils {

    @JvmStatic
    fun getAppVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
