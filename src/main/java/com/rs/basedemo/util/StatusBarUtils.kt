/*
 * One-call status bar setup for full-screen pages: a transparent status bar with the content
 * under it, and dark icons.
 */
package com.rs.basedemo.util

import android.app.Activity
import com.rs.basedemo.view.status.StatusBarHelper

object StatusBarUtils {

    @JvmStatic
    fun setup(activity: Activity) {
        StatusBarHelper.setTransparentStatusBar(activity)
        StatusBarHelper.setStatusBarDarkMode(activity, true)
    }
}
