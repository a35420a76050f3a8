/*
 * Short toasts on the application context. Every variant shows the text as a plain short toast;
 * a null or empty text shows nothing. Calls from a background thread are posted to the main
 * thread.
 */
package com.rs.basedemo.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun show(context: Context?, message: CharSequence?) {
        if (context == null || TextUtils.isEmpty(message)) {
            return
        }
        val appContext = context.applicationContext ?: context
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show() }
        }
    }

    @JvmStatic
    fun showToast(context: Context?, message: CharSequence?) = show(context, message)

    @JvmStatic
    fun showShort(context: Context?, message: CharSequence?) = show(context, message)

    @JvmStatic
    fun showShort(context: Context?, @StringRes message: Int) = show(context, context?.getString(message))

    @JvmStatic
    fun showMessage(context: Context?, message: CharSequence?) = show(context, message)

    @JvmStatic
    fun showError(context: Context?, message: CharSequence?) = show(context, message)

    @JvmStatic
    fun showSuccess(context: Context?, message: CharSequence?) = show(context, message)

    @JvmStatic
    fun showWarning(context: Context?, message: CharSequence?) = show(context, message)
}
