/*
 * Holds the double-back exit rule for the main screen, keeping the time of the previous back press
 * between calls.
 */
package com.rs.basedemo.ui.main

import androidx.lifecycle.MutableLiveData
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.session.ActivityStack
import com.rs.basedemo.base.vm.BaseVM
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.json.UserInfo
import com.rs.basedemo.util.ToastUtils

class MainVm : BaseVM() {

    private val userLiveData = MutableLiveData<LiveResult<UserInfo>>()
    private var lastBackPressTime: Long = 0
    private val exitIntervalMillis = 2000

    fun onBackPress() {
        val currentTime = System.currentTimeMillis()
        // With presses at 10000 and 11500 ms, 1500 < 2000, so every activity in ActivityStack is
        // closed; the first press only shows the toast.
        if (exitIntervalMillis > (currentTime - lastBackPressTime)) {
            ActivityStack.getInstance().finishAllSafely()
        } else {
            ToastUtils.showToast(App.instance, App.instance.getString(R.string.press_exit_app) + "应用")
        }
        lastBackPressTime = currentTime
    }
}
