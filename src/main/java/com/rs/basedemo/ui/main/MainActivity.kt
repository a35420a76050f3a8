/*
 * Main screen host that opens settings from the title bar's right action, schedules a version
 * check and places a home fragment in R.id.container chosen by the session role. Back presses go
 * to MainVm, and version results come back through SettingVm's LiveData to show an update prompt.
 */
package com.rs.basedemo.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jxbpxh.edu.R
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityMainBinding
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.json.CheckNewVersionBean
import com.rs.basedemo.ui.main.student.list.StudentTrainsFragment
import com.rs.basedemo.ui.main.worker.WorkerFragment
import com.rs.basedemo.ui.setting.SettingActivity
import com.rs.basedemo.ui.setting.SettingVm
import kotlinx.coroutines.delay

/**
 * 主界面
 */
class MainActivity : BaseBindingActivity<ActivityMainBinding>() {
    private val mainVm by lazy { ViewModelProvider(this)[MainVm::class.java] }
    private val settingVm by lazy { ViewModelProvider(this)[SettingVm::class.java] }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding.titleBar.setTitleBarRightListener {
            SettingActivity.start(this)
        }

        // Only registers an observer and schedules the check, so it does not hold up the fragment
        // transaction below.
        checkUpdate()

        // 按角色加载首页
        val tran: FragmentTransaction = supportFragmentManager.beginTransaction()
        // Only these two role values load a fragment; any other role, including null, leaves the
        // container empty.
        val roleId = UserSession.getInstance().roleId
        if (roleId == "1427547742621605892") {
            // 学员端首页
            tran.replace(R.id.container, StudentTrainsFragment.create()).commit()
        } else if (roleId == "1427547742621605891") {
            // 助教端首页
            tran.replace(R.id.container, WorkerFragment()).commit()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * super is not called, so back never finishes this activity directly; exiting happens only
     * through MainVm's double-press check.
     */
    override fun onBackPressed() {
        mainVm.onBackPress()
    }

    private fun checkUpdate() {
        settingVm.versionResult.observe(this) {
            handleUpdateResult(it)
        }
        // Runs once the activity is resumed and waits one second first, so the check starts after
        // the screen is shown.
        this.lifecycleScope.launchWhenResumed {
            delay(1000)
            settingVm.checkVersion(false)
        }
    }

    private fun handleUpdateResult(result: LiveResult<*>) {
        // Failed checks and a null payload are ignored silently; only a successful
        // CheckNewVersionBean opens the update prompt.
        if (result.isSuc) {
            (result.data as CheckNewVersionBean?)?.let {
                settingVm.showUpdate(this, it, false)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
