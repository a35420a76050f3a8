/*
 * Small front end over Glide: with(view) starts a request bound to the view's lifecycle,
 * load(url) names the image, crossFade() asks for a cross-fade when it arrives, and into(target)
 * starts the load. A null url lets Glide show its empty state.
 */
package com.rs.basedemo.base

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

object ImageLoader {

    @JvmStatic
    fun with(view: View): Request = Request(view)

    class Request(private val view: View) {
        private var url: String? = null
        private var crossFade = false

        fun load(url: String?): Request {
            this.url = url
            return this
        }

        fun crossFade(): Request {
            crossFade = true
            return this
        }

        fun into(target: ImageView) {
            val builder = Glide.with(view).load(url)
            if (crossFade) {
                builder.transition(DrawableTransitionOptions.withCrossFade()).into(target)
            } else {
                builder.into(target)
            }
        }
    }
}
