/*
 * Signs a user in with username, password and an image captcha, then checks the user's role before
 * opening the main screen. Requests go through LoginVm, and results come back on four LiveData
 * streams observed in onCreate: captcha, service phone, login token and role. A successful login
 * first saves the token to UserSession, then getRole decides whether to keep the session and open
 * MainActivity or to clear it. Every failed login reloads the captcha, and captchaKey carries the
 * key of the latest captcha into the login call.
 */
package com.rs.basedemo.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rs.basedemo.base.App
import com.rs.basedemo.base.session.AgreementNavigator
import com.rs.basedemo.base.session.AgreementUrls
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.ui.BaseBindingActivity
import com.rs.basedemo.databinding.ActivityLoginBinding
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.model.json.LoginBean
import com.rs.basedemo.ui.main.MainActivity
import com.rs.basedemo.util.ClickUtils
import com.rs.basedemo.util.KeyboardUtils
import com.rs.basedemo.util.StatusBarUtils
import com.rs.basedemo.util.ToastUtils
import com.rs.basedemo.view.dialog.LoadingDialog

class LoginActivity : BaseBindingActivity<ActivityLoginBinding>(), View.OnClickListener {
    private val viewModel: LoginVm by lazy {
        ViewModelProvider(this).get(LoginVm::class.java)
    }
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    /**
     * Set from codeKey each time a captcha loads. If no captcha has arrived yet, it is sent as an
     * empty string.
     */
    private var captchaKey: String? = null

    companion object LoginNavigator {
        @JvmStatic
        fun start(context: Context?) {
            // With no context, the application context is used. Starting an activity from a
            // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context == null) {
                val intent = Intent(App.getInstance(), LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                App.getInstance().startActivity(intent)
            } else {
                context.startActivity(Intent(context, LoginActivity::class.java))
            }
        }
    }

    override fun onBackPressed() {
        // Back never returns to an earlier screen; it hands off to viewModel.exitApp.
        viewModel.exitApp()
    }

    /**
     * Both service labels stay disabled until phoneLiveData answers. The observer re-enables them
     * whether or not the request succeeded.
     */
    private fun disableButtons() {
        binding.serviceLabel.isEnabled = false
        binding.servicePhoneLabel.isEnabled = false
        viewModel.getPhone()
    }

    private fun loadCaptcha() {
        // The spinner is hidden again by the verCodeLiveData observer, whatever the result.
        binding.progressBar.visibility = View.VISIBLE
        viewModel.getVerCode()
    }

    private fun login() {
        KeyboardUtils.hideKeyboard(binding.usernameInput);
        if (validateInput()) {
            loadingDialog.showLoading()
            // Only the username is trimmed; the password and captcha are sent exactly as typed.
            viewModel.login(
                binding.usernameInput.text.toString().trim(),
                binding.passwordInput.text.toString(),
                binding.codeInput.text.toString(),
                captchaKey ?: ""
            )
        }
    }

    /**
     * Checks username, password, captcha and then the agreement checkbox, stopping at the first
     * failure. Each input's hint text is reused as its error message.
     */
    private fun validateInput(): Boolean {
        if (binding.usernameInput.text.isNullOrEmpty()) {
            ToastUtils.showError(App.getInstance(), binding.usernameInput.hint.toString())
            return false
        } else if (binding.passwordInput.text.isNullOrEmpty()) {
            ToastUtils.showError(App.getInstance(), binding.passwordInput.hint.toString())
            return false
        } else if (binding.codeInput.text.isNullOrEmpty()) {
            ToastUtils.showError(App.getInstance(), binding.codeInput.hint.toString())
            return false
        } else if (!binding.checkBox.isChecked) {
            ToastUtils.showError(App.getInstance(), "您还未阅读并同意《用户协议和隐私政策》")
            return false
        }
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setup(this)
        binding.tipText.text = Html.fromHtml("温馨提示：1、学员账号为<font color=\"#FC3742\">身份证号</font>；2、默认密码为<font color=\"#FC3742\">身份证后六位</font>；")

        // On success with a token, the loading dialog is kept open because the role request
        // follows. The roleLiveData observer dismisses it.
        viewModel.loginLiveData.observe(this) { it: LiveResult<LoginBean> ->
            val tokenData = it.data
            if (it.isSuc()) {
                if (tokenData == null) {
                    loadingDialog.dismissDelayed()
                    // A new captcha is fetched after a failed login, so the next attempt uses a
                    // fresh image and key.
                    loadCaptcha()
                    ToastUtils.showError(App.getInstance(), "获取登录信息失败")
                } else {
                    //登录成功后，获取当前登录用户的角色信息
                    UserSession.getInstance().saveLoginData(
                        tokenData.token_type,
                        tokenData.access_token,
                        tokenData.refresh_token,
                        tokenData.expires_in,
                        tokenData.userId,
                        tokenData.name
                    )
                    viewModel.getRole()
                }
            } else {
                loadingDialog.dismissDelayed()
                loadCaptcha()
                ToastUtils.showError(App.getInstance(), it.errorMessage)
            }
        }

        // The user is marked as logged in only after this role check passes. A rejected role or a
        // failed request (whose error LoginVm has shown) clears the login data saved by the login
        // observer and reloads the captcha the login spent. A null roleId matches neither
        // accepted id.
        viewModel.roleLiveData.observe(this) { it: LiveResult<RSMap?> ->
            loadingDialog.dismissDelayed()
            if (it.isSuc()) {
                val roleId = it.data?.with()?.getString("id")
                if (roleId == "1427547742621605892" || roleId == "1427547742621605891") { //仅这两种角色可登录app
                    ToastUtils.showSuccess(App.getInstance(), "登录成功")
                    UserSession.getInstance().setLoggedIn(true)
                    UserSession.getInstance().setRoleId(roleId)
                    MainActivity.start(this)
                    finish()
                } else {
                    ToastUtils.showError(App.getInstance(), "您的角色不支持登录app")
                    UserSession.getInstance().clearLoginData()
                    loadCaptcha()
                }
            } else {
                UserSession.getInstance().clearLoginData()
                loadCaptcha()
            }
        }

        viewModel.verCodeLiveData.observe(this) { it: LiveResult<RSMap?> ->
            binding.progressBar.visibility = View.GONE
            if (it.isSuc()) {
                val map = it.data
                if (map != null) {
                    // codeImage is turned into a bitmap by viewModel.decodeBitmap. A null map
                    // leaves the previous image and captchaKey in place.
                    val base64Image = map.with().getString("codeImage")
                    captchaKey = map.with().getString("codeKey")
                    binding.verifyCodeImage.setImageBitmap(viewModel.decodeBitmap(base64Image))
                }
            }
        }

        viewModel.phoneLiveData.observe(this) { it: LiveResult<String?> ->
            binding.serviceLabel.isEnabled = true
            binding.servicePhoneLabel.isEnabled = true
            if (it.isSuc()) {
                // The phone number is shown only on success. If the label is still empty when a
                // service label is tapped, onClick requests the number again.
                binding.servicePhoneLabel.text = it.data
            }
        }

        // 设置点击监听器
        binding.loginButton.setOnClickListener(this)
        binding.verifyCodeImage.setOnClickListener(this)
        binding.protocolLabel.setOnClickListener(this)
        binding.serviceLabel.setOnClickListener(this)
        binding.servicePhoneLabel.setOnClickListener(this)
        // The captcha and the service phone are both requested as soon as the screen is set up.
        loadCaptcha()
        disableButtons()
    }

    override fun onClick(v: View?) {
        // Fast repeated taps are ignored for all five clickable views.
        if (ClickUtils.isFastClick()) {
            return
        }
        if (v == binding.loginButton) {
            login()
        } else if (v == binding.verifyCodeImage) {
            loadCaptcha()
        } else if (v == binding.protocolLabel) {
            AgreementNavigator.open(
                this,
                "《用户协议和隐私政策》",
                AgreementUrls.getProtocolUrl()
            )
        } else if (v == binding.serviceLabel || v == binding.servicePhoneLabel) {
            // Tapping either service label refetches the phone only when none is shown. When a
            // number is already shown, the tap does nothing here.
            if (TextUtils.isEmpty(binding.servicePhoneLabel.text)) {
                disableButtons()
            }
        }
    }
}
