/*
 * Edits the signed-in user's profile. onCreate registers observers for two results, then shows the
 * loading dialog and asks SettingVm for the user's data by session id. When that succeeds, the
 * name, mobile, company and companyAddress values fill the four inputs. A save tap passes the
 * repeated-click guard and non-empty checks, then sends the four texts to changeInfo, and a
 * successful infoResult closes the screen. One LoadingDialog serves both requests.
 */
package com.rs.basedemo.ui.setting

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.rs.basedemo.base.App
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityPersonSettingBinding
import com.rs.basedemo.util.ClickUtils
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.dialog.LoadingDialog

class PersonSettingActivity : BaseBindingActivity<ActivityPersonSettingBinding>() {
    private val settingVm by lazy {
        ViewModelProvider(this)[SettingVm::class.java]
    }
    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismisses the dialog for both outcomes, and only success shows a toast and finishes.
        settingVm.infoResult.observe(this) {
            loadingDialog.dismissDelayed()
            if (it.isSuc()) {
                ToastUtils.showToast(App.instance, "修改成功")
                finish()
            }
        }
        settingVm.userInfoResult.observe(this) {
            loadingDialog.dismissDelayed()
            if (it.isSuc()) {
                // If data or the value from with() is null, the inputs keep what they already
                // held.
                it.data?.with()?.let { user ->
                    binding.etName.setText(user.getString("name"))
                    binding.etPhone.setText(user.getString("mobile"))
                    binding.etCompanyName.setText(user.getString("company"))
                    binding.etCompanyAddress.setText(user.getString("companyAddress"))
                }
            }
        }
        // A true result from ClickUtils.isFastClick drops the tap before validation or sending.
        binding.rtvSave.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (validateInputs()) {
                loadingDialog.showLoading()
                settingVm.changeInfo(
                    binding.etName.text.toString(),
                    binding.etPhone.text.toString(),
                    binding.etCompanyName.text.toString(),
                    binding.etCompanyAddress.text.toString()
                )
            }
        }
        // Runs after both observers are registered, so the loaded profile reaches the inputs.
        loadingDialog.showLoading()
        settingVm.getUserInfo(UserSession.getInstance().userId)
    }

    /**
     * Checks each field in order, only for emptiness, and stops at the first empty one, showing
     * that field's hint as the toast.
     */
    private fun validateInputs(): Boolean {
        if (TextUtils.isEmpty(binding.etName.text)) {
            ToastUtils.showToast(App.instance, binding.etName.hint.toString())
            return false
        }
        if (TextUtils.isEmpty(binding.etPhone.text)) {
            ToastUtils.showToast(App.instance, binding.etPhone.hint.toString())
            return false
        }
        if (TextUtils.isEmpty(binding.etCompanyName.text)) {
            ToastUtils.showToast(App.instance, binding.etCompanyName.hint.toString())
            return false
        }
        if (TextUtils.isEmpty(binding.etCompanyAddress.text)) {
            ToastUtils.showToast(App.instance, binding.etCompanyAddress.hint.toString())
            return false
        }
        return true
    }

}
