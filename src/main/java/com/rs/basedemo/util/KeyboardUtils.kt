/*
 * Asks the system input method service to hide the soft keyboard for the window that the given
 * view belongs to.
 */
package com.rs.basedemo.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘工具类
 * @ClassName: KeyboardUtils
 */
object KeyboardUtils {
    /**
     * 隐藏软键盘
     */
    fun hideKeyboard(view: View) {
        // The nullable cast means a missing service skips the call instead of throwing.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(
            view.windowToken, 0
        )
    }
}
