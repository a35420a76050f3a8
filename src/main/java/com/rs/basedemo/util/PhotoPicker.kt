/*
 * Gets a builder from the library's factory methods for either an activity or a fragment, then
 * runs a call chain on it. The chain passes the count, a string made of the app's package name
 * plus ".fileprovider", and finally the supplied callback. pickPhotos opens the album alone and
 * takePhoto the camera.
 */
package com.rs.basedemo.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.huantansheng.easyphotos.Builder.AlbumBuilder
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.rs.basedemo.base.App

object PhotoPicker {
    /**
     * 弹出照片选择器
     */
    fun showPhotoPicker(
        activity: FragmentActivity? = null,
        fragment: Fragment? = null,
        count: Int = 1, callback: SelectCallback
    ) {
        var albumBuilder: AlbumBuilder? = null
        if (activity != null) {
            albumBuilder = EasyPhotos.createAlbum(
                activity,
                true,
                true,
                AlbumImageEngine.getInstance()
            )
        }
        // Checked after the activity, so when both are given the fragment's builder is used, and
        // with neither the safe calls skip the whole chain.
        if (fragment != null) {
            albumBuilder = EasyPhotos.createAlbum(
                fragment,
                true,
                true,
                AlbumImageEngine.getInstance()
            )
        }

        albumBuilder?.setCount(count)
            ?.setFileProviderAuthority(App.getInstance().packageName + ".fileprovider")
            ?.setGif(false)
            ?.setVideo(false)
            ?.setMinFileSize(5 * 1024)
            ?.start(callback)
    }

    fun pickPhotos(activity: FragmentActivity, callback: SelectCallback) {
        EasyPhotos.createAlbum(activity, false, false, AlbumImageEngine.getInstance())
            .setFileProviderAuthority(App.getInstance().packageName + ".fileprovider")
            .start(callback)
    }

    /**
     * 拍照
     */
    fun takePhoto(activity: FragmentActivity, callback: SelectCallback) {
        EasyPhotos.createCamera(activity, false)
            .setFileProviderAuthority(App.getInstance().packageName + ".fileprovider")
            .start(callback)
    }
}
