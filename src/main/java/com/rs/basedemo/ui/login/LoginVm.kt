/*
 * Drives the login screen: each request method launches a coroutine in viewModelScope, calls a
 * common API, parses the raw JSON body and posts a successful LiveResult to its own LiveData,
 * while a per-request exception handler posts a failed LiveResult to that same LiveData. Role,
 * verification code and phone responses are read as an envelope with status, msg and result
 * fields, whereas the login response is mapped whole onto LoginBean. Any exception thrown while
 * calling or parsing, including the Throwable raised for a false status, ends the coroutine and
 * lands in its handler. It also handles the double-press app exit and decoding base64 images.
 */
package com.rs.basedemo.ui.login

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.ResUtils
import com.rs.basedemo.base.session.ActivityStack
import com.rs.basedemo.base.vm.BaseVM
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.model.json.LoginBean
import com.rs.basedemo.repository.ApiHelper
import com.rs.basedemo.util.AppUtils
import com.rs.basedemo.util.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.json.JSONObject

class LoginVm : BaseVM() {


    /**
     * Each LiveData gets LiveResult(true, data = ...) from its request body on success and
     * LiveResult(false, message, null) from its matching error handler, so observers read both
     * outcomes from one stream.
     */
    val loginLiveData = MutableLiveData<LiveResult<LoginBean>>()
    val verCodeLiveData = MutableLiveData<LiveResult<RSMap?>>()
    val roleLiveData = MutableLiveData<LiveResult<RSMap?>>()
    val phoneLiveData = MutableLiveData<LiveResult<String?>>()

    /**
     * Starts at 0, so the first exit press is always far outside the interval and only shows the
     * toast.
     */
    private var lastExitClickTime: Long = 0
    private val exitIntervalMs = 2000

    /**
     * The handler is built with showToast true, so a failed role request shows its message as a
     * toast as well as posting it to roleLiveData.
     */
    fun getRole() {
        viewModelScope.launch(
            RoleErrorHandler(
                CoroutineExceptionHandler,
                this, true, true,
                roleLiveData
            )
        ) {
            val data = roleLiveData
            val parseSuc = true

            val response = ApiHelper.getCommonApi().getRole()
            // A null response posts nothing, leaving roleLiveData unchanged.
            response?.let {
                val responseResult = it.string()
                // Built before the branch, so a body that is not valid JSON throws here and goes
                // to RoleErrorHandler.
                val resultJson = JSONObject(responseResult)

                val result: RSMap? = if (!parseSuc) {
                    ApiHelper.getGson().fromJson(
                        responseResult,
                        RoleMapType().type
                    )
                } else {
                    // optBoolean returns false when status is missing, so a reply without it takes
                    // the error branch.
                    val resultStatus = resultJson.optBoolean("status")
                    if (resultStatus) {
                        // optString gives the result's JSON text, e.g. an object {"a":1} becomes
                        // the string that Gson then maps into an RSMap; a missing result gives an
                        // empty string and a null payload.
                        val resultData = resultJson.optString("result")
                        if (TextUtils.isEmpty(resultData)) null
                        else ApiHelper.getGson()
                            .fromJson(
                                resultData,
                                RoleMapResultType().type
                            )
                    } else {
                        val resultMsg =
                            resultJson.optString("msg", ResUtils.getString(R.string.response_return_error))
                        // Throwing here, rather than posting directly, routes the server message
                        // through the handler, which toasts it and posts the failure.
                        throw Throwable(resultMsg)
                    }
                }
                // The block runs on viewModelScope's main dispatcher, so setValue is called from
                // the main thread.
                data.setValue(LiveResult(true, data = result))
            }
        }
    }

    /**
     * Same envelope parsing as getRole, posting to verCodeLiveData; a false status throws its msg,
     * or the default error string when msg is absent.
     */
    fun getVerCode() {
        viewModelScope.launch(
            VerCodeErrorHandler(
                CoroutineExceptionHandler,
                this, true, true,
                verCodeLiveData
            )
        ) {
            val data = verCodeLiveData
            val parseSuc = true

            val response = ApiHelper.getCommonApi().getVerifyCode()
            response?.let {
                val responseResult = it.string()
                val resultJson = JSONObject(responseResult)

                val result: RSMap? = if (!parseSuc) {
                    ApiHelper.getGson().fromJson(
                        responseResult,
                        VerCodeMapType().type
                    )
                } else {
                    val resultStatus = resultJson.optBoolean("status")
                    if (resultStatus) {
                        val resultData = resultJson.optString("result")
                        if (TextUtils.isEmpty(resultData)) null
                        else ApiHelper.getGson()
                            .fromJson(
                                resultData,
                                VerCodeMapResultType().type
                            )
                    } else {
                        val resultMsg =
                            resultJson.optString("msg", ResUtils.getString(R.string.response_return_error))
                        throw Throwable(resultMsg)
                    }
                }
                data.setValue(LiveResult(true, data = result))
            }
        }
    }

    /**
     * Same envelope parsing as getRole, but the result text is passed to Gson as a String and
     * posted to phoneLiveData.
     */
    fun getPhone() {
        viewModelScope.launch(
            PhoneErrorHandler(
                CoroutineExceptionHandler,
                this, true, true,
                phoneLiveData
            )
        ) {
            val data = phoneLiveData
            val parseSuc = true

            val response = ApiHelper.getCommonApi().getCustomerServicePhone()
            response?.let {
                val responseResult = it.string()
                val resultJson = JSONObject(responseResult)

                val result: String? = if (!parseSuc) {
                    ApiHelper.getGson().fromJson(
                        responseResult,
                        PhoneStringType().type
                    )
                } else {
                    val resultStatus = resultJson.optBoolean("status")
                    if (resultStatus) {
                        val resultData = resultJson.optString("result")
                        if (TextUtils.isEmpty(resultData)) null
                        else ApiHelper.getGson()
                            .fromJson(
                                resultData,
                                PhoneResultType().type
                            )
                    } else {
                        val resultMsg =
                            resultJson.optString("msg", ResUtils.getString(R.string.response_return_error))
                        throw Throwable(resultMsg)
                    }
                }
                data.setValue(LiveResult(true, data = result))
            }
        }
    }

    /**
     * The handler is built with showToast false, so a failed login is only posted to loginLiveData
     * and the observer decides how to show it.
     */
    fun login(userName: String, password: String, verifyCode: String, codeKey: String) {
        viewModelScope.launch(
            LoginErrorHandler(
                CoroutineExceptionHandler,
                this, false, false,
                loginLiveData
            )
        ) {
            val data = loginLiveData
            // With this false, the whole body is mapped onto LoginBean instead of being read as a
            // status/result envelope.
            val parseSuc = false

            // codeKey, userName, password and verifyCode go to the token request with the device
            // id, a brand-and-model string such as "BRAND MODEL", and the OS release.
            val response = ApiHelper.getCommonApi().requestToken(
                "password_verify_code",
                "APP_CLIENT_PLACEHOLDER", "APP_CLIENT_PLACEHOLDER",
                codeKey, userName, password, verifyCode, "",
                AppUtils.getDeviceId(App.getInstance()), Build.BRAND + " " + Build.MODEL,
                Build.VERSION.RELEASE, "", ""
            )
            response?.let {
                val responseResult = it.string()
                // Still parsed even though only the Gson branch runs, so a non-JSON body fails
                // here and reaches LoginErrorHandler.
                val resultJson = JSONObject(responseResult)

                val result: LoginBean? = if (!parseSuc) {
                    ApiHelper.getGson().fromJson(
                        responseResult,
                        LoginBeanType().type
                    )
                } else {
                    val resultStatus = resultJson.optBoolean("status")
                    if (resultStatus) {
                        val resultData = resultJson.optString("result")
                        if (TextUtils.isEmpty(resultData)) null
                        else ApiHelper.getGson()
                            .fromJson(
                                resultData,
                                LoginBeanResultType().type
                            )
                    } else {
                        val resultMsg =
                            resultJson.optString("msg", ResUtils.getString(R.string.response_return_error))
                        throw Throwable(resultMsg)
                    }
                }
                data.setValue(LiveResult(true, data = result))
            }
        }
    }

    /**
     * 退出App
     */
    fun exitApp() {
        //如果没过确认退出时间间隔，点击多次退出所有界面
        val curTime = System.currentTimeMillis()
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms gives
        // a gap of 1500, which is under 2000, so every activity is finished.
        if (exitIntervalMs > curTime - lastExitClickTime) {
            ActivityStack.getInstance().finishAllSafely()
        } else {
            val message = App.getInstance().getString(R.string.press_exit_app) + "\u5e94\u7528"
            ToastUtils.showShort(App.getInstance(), message)
        }
        // Updated on both paths, so each press restarts the 2000 ms window measured from the
        // latest press.
        lastExitClickTime = curTime
    }

    /**
     * Expects a header, then a comma, then base64 image data; a string without a comma or with bad
     * base64 throws, shows a parse-error toast and returns null.
     */
    fun decodeBitmap(string: String): Bitmap? {
        return try {
            val splits = string.split(",".toRegex()).toTypedArray()
            // Only the part after the first comma is decoded; anything after a second comma is
            // dropped.
            val bytes = Base64.decode(splits[1], Base64.DEFAULT)
            // BitmapFactory returns null for bytes it cannot decode, so null can also come back
            // without a toast.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort(App.getInstance(), R.string.parse_error)
            null
        }
    }

    /**
     * Installed as the coroutine's CoroutineExceptionHandler by passing that key to
     * AbstractCoroutineContextElement, so uncaught failures in getPhone end up here.
     */
    private class PhoneErrorHandler(
        key: CoroutineContext.Key<*>,
        private val vm: BaseVM,
        private val parseError: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveResult<String?>>
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Only the message from parseException is used; when it is null or empty, nothing is
            // toasted or posted.
            val error = vm.parseException(exception, parseError, false)
            if (!TextUtils.isEmpty(error)) {
                if (showToast) {
                    ToastUtils.showShort(App.getInstance(), error)
                }
                // The error ?: "" fallback only matters for a null error, which the isEmpty check
                // above has already excluded.
                data.setValue(LiveResult(false, error ?: "", null))
            }
        }
    }

    /**
     * Same handling as PhoneErrorHandler, typed for roleLiveData.
     */
    private class RoleErrorHandler(
        key: CoroutineContext.Key<*>,
        private val vm: BaseVM,
        private val parseError: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveResult<RSMap?>>
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val error = vm.parseException(exception, parseError, false)
            if (!TextUtils.isEmpty(error)) {
                if (showToast) {
                    ToastUtils.showShort(App.getInstance(), error)
                }
                data.setValue(LiveResult(false, error ?: "", null))
            }
        }
    }

    /**
     * Same handling as PhoneErrorHandler, typed for verCodeLiveData.
     */
    private class VerCodeErrorHandler(
        key: CoroutineContext.Key<*>,
        private val vm: BaseVM,
        private val parseError: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveResult<RSMap?>>
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val error = vm.parseException(exception, parseError, false)
            if (!TextUtils.isEmpty(error)) {
                if (showToast) {
                    ToastUtils.showShort(App.getInstance(), error)
                }
                data.setValue(LiveResult(false, error ?: "", null))
            }
        }
    }

    /**
     * Same handling as PhoneErrorHandler, typed for loginLiveData; login passes false for both
     * parseError and showToast, so it posts without a toast.
     */
    private class LoginErrorHandler(
        key: CoroutineContext.Key<*>,
        private val vm: BaseVM,
        private val parseError: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveResult<LoginBean>>
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val error = vm.parseException(exception, parseError, false)
            if (!TextUtils.isEmpty(error)) {
                if (showToast) {
                    ToastUtils.showShort(App.getInstance(), error)
                }
                data.setValue(LiveResult(false, error ?: "", null))
            }
        }
    }

    /**
     * Each subclass of TypeToken supplies, through .type, the target type Gson maps the JSON into;
     * the paired classes for each request name the same type.
     */
    private class PhoneStringType : TypeToken<String>()
    private class PhoneResultType : TypeToken<String>()
    private class RoleMapType : TypeToken<RSMap>()
    private class RoleMapResultType : TypeToken<RSMap>()
    private class VerCodeMapType : TypeToken<RSMap>()
    private class VerCodeMapResultType : TypeToken<RSMap>()
    private class LoginBeanType : TypeToken<LoginBean>()
    private class LoginBeanResultType : TypeToken<LoginBean>()
}
