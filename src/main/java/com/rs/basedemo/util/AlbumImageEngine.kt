/*
 * The photo picker's image engine, backed by Glide: draws a photo's URI into an ImageView. One
 * shared instance (getInstance) serves every pick.
 */
package com.rs.basedemo.util

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine

class AlbumImageEngine private constructor() : ImageEngine {

    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }

    companion object {
        private val shared = AlbumImageEngine()

        @JvmStatic
        fun getInstance(): AlbumImageEngine = shared
    }
}
