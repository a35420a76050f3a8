/*
 * Shows a plain web page in CommWebActivity, taking the page address and an optional title from
 * the Intent that start builds. The title bar appears only when that title is non-empty, the URL
 * is marked for token appending, and no extra web plugins are supplied.
 */
package com.rs.basedemo.ui.h5

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.rs.basedemo.view.webview.WebPlugin

/**
 * description: 普通h5页面
 */
class H5Activity : CommWebActivity() {

    override fun showTitleBar(): Boolean {
        // Null and "" both count as empty, so a missing title extra hides the bar.
        return !TextUtils.isEmpty(intent.getStringExtra("title"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("title")?.let { titleBar.setTitle(it) }
    }

    override fun shouldAppendToken(): Boolean {
        return true
    }

    override fun getUrl(): String =
        intent.getStringExtra("url") ?: ""

    override fun createHandlers(): Array<WebPlugin> {
        return arrayOf()
    }

    companion object {
        /**
         * JvmStatic lets Java callers write H5Activity.launch directly instead of going through
         * Companion.
         */
        @JvmStatic
        fun launch(context: Context, title: String?, url: String) {
            start(context, title, url)
        }

        /**
         * 跳转到h5页面
         * @param title 页面标题文字，如果为空则不显示
         */
        fun start(context: Context, title: String?, url: String) {
            context.startActivity(
                Intent(context, H5Activity::class.java)
                    .putExtra("title", title)
                    .putExtra("url", url)
            )
        }
    }
}
