/*
 * Converts dp to pixels with the context's display density, and reads the size of an activity's
 * display in pixels (the system display without an activity).
 */
package com.rs.basedemo.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point

object DensityUtils {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getDisplaySize(activity: Activity?): Point {
        val size = Point()
        if (activity != null) {
            activity.windowManager.defaultDisplay.getSize(size)
        } else {
            val metrics = Resources.getSystem().displayMetrics
            size.set(metrics.widthPixels, metrics.heightPixels)
        }
        return size
    }
}
