/*
 * Settings screen that routes taps on its rows to password change, version check, logout, app
 * exit, person settings and the agreement page. Every tap first passes a fast-click guard, then is
 * dispatched by comparing the clicked view with the binding's fields. The version check is
 * asynchronous: the tap shows a loading dialog and calls the view model, and the observer
 * registered in onCreate later dismisses that dialog and offers the update. Logout and exit each
 * act only after the user confirms in a tip dialog.
 */
package com.rs.basedemo.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rs.basedemo.base.session.ActivityStack
import com.rs.basedemo.base.session.AgreementNavigator
import com.rs.basedemo.base.session.AgreementUrls
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivitySettingBinding
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.json.CheckNewVersionBean
import com.rs.basedemo.util.ClickUtils
import com.rs.basedemo.view.dialog.BaseDialog
import com.rs.basedemo.view.dialog.LoadingDialog
import com.rs.basedemo.view.dialog.TipDialog

class SettingActivity :
        BaseBindingActivity<ActivitySettingBinding>(), View.OnClickListener {

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }
    /**
     * Obtained through ViewModelProvider, so the same instance survives configuration changes and
     * its versionResult keeps reaching this activity.
     */
    private val settingVm: SettingVm by lazy {
        ViewModelProvider(this).get(SettingVm::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvModifyPwd.setOnClickListener(this)
        binding.tvCheckVersion.setOnClickListener(this)
        binding.tvLogout.setOnClickListener(this)
        binding.rtvExitApp.setOnClickListener(this)
        binding.tvPersonSetting.setOnClickListener(this)
        binding.tvProtocol1.setOnClickListener(this)
        // The observer is tied to this activity's lifecycle, so results are delivered only while
        // it is started and the observer is removed when it is destroyed.
        settingVm.versionResult.observe(this) { result ->
            onVersionResult(result)
        }

        // The person settings row and its divider are made visible only when the session's role id
        // equals this exact value; any other role leaves their visibility unchanged.
        if(UserSession.getInstance().roleId == "1427547742621605891") {
            binding.tvPersonSetting.visibility = View.VISIBLE
            binding.line1.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        // Drops taps that ClickUtils reports as coming too soon after a previous one, so a double
        // tap cannot open two screens or start two version checks.
        if (ClickUtils.isFastClick()) {
            return
        }
        if (v == binding.tvModifyPwd) {
            ChangePwdActivity.start(this)
        } else if (v == binding.tvCheckVersion) {
            // The dialog stays up until onVersionResult dismisses it.
            loadingDialog.show()
            settingVm.checkVersion()
        } else if (v == binding.tvLogout) {
            showLogoutDialog()
        } else if (v == binding.rtvExitApp) {
            showExitAppDialog()
        } else if (v == binding.tvPersonSetting) {
            startActivity(Intent(this, PersonSettingActivity::class.java))
        } else if (v == binding.tvProtocol1) {
            AgreementNavigator.AgreementLinkOpener.open(this, "《用户协议和隐私政策》", AgreementUrls.privacyPolicy())
        }
    }

    private fun onVersionResult(result: LiveResult<CheckNewVersionBean>) {
        // The dialog is dismissed for every result; a failed result or one with null data shows
        // nothing further.
        loadingDialog.dismissDelayed()
        if (result.isSuc) {
            result.data?.let {
                settingVm.showUpdate(this@SettingActivity, it, true)
            }
        }
    }

    private fun showLogoutDialog() {

        TipDialog.TipDialogBuilder(this, "确定要退出当前账号?")
                .setRightListener { dialog, view ->
                    onLogoutConfirm(dialog, view)
                }
                .create()
                .show()
    }

    private fun onLogoutConfirm(dialog: BaseDialog, view: View) {
        dialog.dismiss()
        // Confirming only closes the dialog and hands over to UserSession.
        UserSession.getInstance().logout()
    }

    private fun showExitAppDialog() {
        TipDialog.TipDialogBuilder(this, "确定要退出应用?")
                .setRightListener { dialog, view ->
                    onExitAppConfirm(dialog, view)
                }
                .create()
                .show()
    }

    private fun onExitAppConfirm(dialog: BaseDialog, view: View) {
        dialog.dismiss()

        // Exiting finishes every activity tracked by ActivityStack, not just this one.
        ActivityStack.getInstance().finishAllSafely()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
