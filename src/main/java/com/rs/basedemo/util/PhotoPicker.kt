/*
 * Gets a builder from the library's factory methods for either an activity or a fragment, then
 * runs a call chain on it. The chain passes the count, a string made of the app's package name
 * plus ".fileprovider", and finally the supplied callback.
 */
package com.rs.basedemo.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.huantansheng.easyphotos.a.a
import com.huantansheng.easyphotos.c.b_2
import com.rs.basedemo.base.App

object PhotoPicker {
    /**
     * 弹出照片选择器
     */
    fun showPhotoPicker(
        activity: FragmentActivity? = null,
        fragment: Fragment? = null,
        count: Int = 1, selectCallback: b_2
    ) {
        var easyPhotosActivity: a? = null
        if (activity != null) {
            easyPhotosActivity = com.huantansheng.easyphotos.b_2.b(
                activity,
                true,
                true,
                AlbumImageEngine.getInstance()
            )
        }
        // Checked after the activity, so when both are given the fragment's builder is used, and
        // with neither the safe calls skip the whole chain.
        if (fragment != null) {
            easyPhotosActivity = com.huantansheng.easyphotos.b_2.a(
                fragment,
                true,
                true,
                AlbumImageEngine.getInstance()
            )
        }

        easyPhotosActivity?.h(count)
            ?.i(App.getInstance().packageName + ".fileprovider")
            ?.g(false)
            ?.j(false)
            ?.k(5 * 1024)
            ?.o(selectCallback)
    }

    fun pickPhotos(activity: FragmentActivity, selectCallback: b_2) {
        com.huantansheng.easyphotos.b_2.c(activity, false)
            .i(App.getInstance().packageName + ".fileprovider")
            .o(selectCallback)
    }
}
