/*
 * Lets the signed-in user change their password. A save tap first passes a repeated-click guard
 * and local checks, then shows a LoadingDialog and sends the session user id with the old and new
 * passwords to SettingVm.changePwd. The pwdResult observer always closes the dialog, and only a
 * successful result shows a toast and closes the screen. After a failure the screen stays open
 * with its inputs kept.
 */
package com.rs.basedemo.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.rs.basedemo.base.App
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityChangePwdBinding
import com.rs.basedemo.util.ClickUtils
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.dialog.LoadingDialog

class ChangePwdActivity : BaseBindingActivity<ActivityChangePwdBinding>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChangePwdActivity::class.java))
        }
    }

    private val settingVm by lazy {
        ViewModelProvider(this)[SettingVm::class.java]
    }
    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Failure gets no message here; the dialog is just dismissed.
        settingVm.pwdResult.observe(this) {
            loadingDialog.dismissDelayed()
            if (it.isSuc()) {
                ToastUtils.showToast(App.instance, "修改密码成功")
                finish()
            }
        }
        binding.rtvSave.setOnClickListener {
            // When ClickUtils.isFastClick returns true, the tap is dropped before validation or
            // any request.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (validateInputs()) {
                loadingDialog.showLoading()
                settingVm.changePwd(
                    UserSession.getInstance().userId,
                    binding.etOldPwd.text.toString(),
                    binding.etNewPwd.text.toString()
                )
            }
        }
    }

    /**
     * Stops at the first problem: an empty field shows its own hint as the toast. The last check
     * compares the new and confirm text exactly, so "abc1" and "abc1 " do not match; the old
     * password is never compared with the new one.
     */
    private fun validateInputs(): Boolean {
        if (TextUtils.isEmpty(binding.etOldPwd.text)) {
            ToastUtils.showToast(App.instance, binding.etOldPwd.hint.toString())
            return false
        }
        if (TextUtils.isEmpty(binding.etNewPwd.text)) {
            ToastUtils.showToast(App.instance, binding.etNewPwd.hint.toString())
            return false
        }
        if (TextUtils.isEmpty(binding.etConfirmPwd.text)) {
            ToastUtils.showToast(App.instance, binding.etConfirmPwd.hint.toString())
            return false
        }
        if (!TextUtils.equals(binding.etNewPwd.text, binding.etConfirmPwd.text)) {
            ToastUtils.showToast(App.instance, "两次密码不一致")
            return false
        }
        return true
    }

}
