/*
 * Shows the launch screen and waits 1.5 seconds while resumed. It then restores any saved login,
 * opens MainActivity or LoginActivity, and finishes itself.
 */
package com.rs.basedemo.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.ui.BaseActivity
import com.rs.basedemo.ui.login.LoginActivity
import com.rs.basedemo.ui.main.MainActivity
import kotlinx.coroutines.delay
import me.jessyan.autosize.internal.CancelAdapt

/**
 * 启动页 Activity
 */
class SplashActivity : BaseActivity<Any>(), CancelAdapt {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 延迟 1.5 秒后跳转
        navigateNext()
    }

    private fun navigateNext() {
        // launchWhenResumed pauses the block below RESUMED, so navigation never runs while the
        // activity is in the background.
        lifecycleScope.launchWhenResumed {
            delay(1500)
            
            // Must run before isLoggedIn so the check sees the restored state.
            UserSession.getInstance().restoreLoginState()
            
            if (UserSession.getInstance().isLoggedIn()) {
                MainActivity.start(this@SplashActivity)
            } else {
                LoginActivity.start(this@SplashActivity)
            }
            
            // 移除过渡动画
            overridePendingTransition(0, 0)
            // Removes the splash from the back stack, so pressing back on the next screen does not
            // return here.
            finish()
        }
    }

    override fun onBackPressed() {
        // 禁用返回键
    }
}
