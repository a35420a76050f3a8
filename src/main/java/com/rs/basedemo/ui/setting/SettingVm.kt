/*
 * Backs a settings screen: it edits the user's profile, changes the password, loads user details
 * and checks for a new app version through ApiHelper, then posts each outcome to its own LiveData
 * as a LiveResult. Each request runs in viewModelScope with its own CoroutineExceptionHandler.
 * That handler turns any thrown error, including the Throwable a parser raises on a false
 * "status", into a failed LiveResult on the same LiveData, with an optional toast. showUpdate
 * takes a CheckNewVersionBean and decides whether to prompt, using a day mark and counter kept in
 * SpUtils, before handing off to the appupdate DownloadManager.
 */
package com.rs.basedemo.ui.setting

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.azhon.appupdate.config.UpdateConfiguration
import com.google.gson.reflect.TypeToken
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.res.ResStringUtils
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.vm.BaseVM
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.model.json.CheckNewVersionBean
import com.rs.basedemo.repository.ApiHelper
import com.rs.basedemo.util.DateUtils
import com.rs.basedemo.util.SpUtils
import com.rs.basedemo.util.ToastUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Extends BaseVM, whose parseException turns errors into the message text used by the four
 * handlers below.
 */
class SettingVm : BaseVM(){

    /**
     * Success results carry the parsed bean, or null data when the response has an empty "result".
     * Failure results carry the handler's message and null data.
     */
    val versionResult = MutableLiveData<LiveResult<CheckNewVersionBean>>()
    val pwdResult = MutableLiveData<LiveResult<Any>>()
    val infoResult = MutableLiveData<LiveResult<Any>>()
    /**
     * Like the others, this is written only on the success path or by its handler. A null response
     * body leaves it unchanged.
     */
    val userInfoResult = MutableLiveData<LiveResult<RSMap>>()

    /**
     * The user id is taken from UserSession rather than passed in, so it must already be set up
     * before this runs.
     */
    fun changeInfo(name: String, mobile:String, company: String, companyAddress: String){
        val map = mapOf(
            "name" to name,
            "mobile" to mobile,
            "company" to company,
            "companyAddress" to companyAddress,
            "id" to UserSession.getInstance().userId)
        // Both flags are true, so failures are parsed by BaseVM and shown as a toast before
        // reaching infoResult.
        viewModelScope.launch(ChangeInfoErrorHandler(this, true, true, infoResult)){
            val body = ApiHelper.instance.commonApi.editUser(ApiHelper.instance.toRequestBody(map))
            if (body != null) {
                // viewModelScope runs on the main dispatcher, which allows a direct value
                // assignment. body.string() reads the whole response at once.
                infoResult.value = LiveResult(true, data = changeInfoParser(true, body.string()))
            }
        }
    }

    /**
     * Unlike changeInfo, the id comes from the caller.
     */
    fun changePwd(userId: String, oldPassword: String, password: String){
        val map = mapOf(
            "id" to userId,
            "oldPassword" to oldPassword,
            "password" to password)
        viewModelScope.launch(ChangePwdErrorHandler(this, true, true, pwdResult)){
            val body = ApiHelper.instance.commonApi.changePassword(ApiHelper.instance.toRequestBody(map))
            if (body != null) {
                pwdResult.value = LiveResult(true, data = changePwdParser(true, body.string()))
            }
        }
    }

    // With parseSuc the response must carry status == true and its "result" is parsed; otherwise the whole body is parsed
    private fun changeInfoParser(parseSuc: Boolean, rspBody: String): Any?{
        // Parsing runs before the parseSuc check, so a body that is not JSON throws a
        // JSONException on either path, and that exception goes to the launch's handler.
        val jsonObject = JSONObject(rspBody)
        if (!parseSuc) {
            return ApiHelper.instance.gson.fromJson(rspBody, object : TypeToken<Any>() {}.type)
        }
        // optBoolean gives false when "status" is missing or not a boolean. For example,
        // {"status":false,"msg":"x"} throws Throwable("x"); without "msg" the
        // response_return_error string is used.
        if (!jsonObject.optBoolean("status")) {
            throw Throwable(jsonObject.optString("msg", ResStringUtils.getString(R.string.response_return_error)))
        }
        val resultJson = jsonObject.optString("result")
        // A missing "result" counts as success with null data. With TypeToken<Any>, Gson yields
        // maps, lists, strings or doubles, depending on the JSON.
        return if (TextUtils.isEmpty(resultJson)) null
        else ApiHelper.instance.gson.fromJson(resultJson, object : TypeToken<Any>() {}.type)
    }

    /**
     * Works the same way as changeInfoParser; the results feed pwdResult.
     */
    private fun changePwdParser(parseSuc: Boolean, rspBody: String): Any?{
        val jsonObject = JSONObject(rspBody)
        if (!parseSuc) {
            return ApiHelper.instance.gson.fromJson(rspBody, object : TypeToken<Any>() {}.type)
        }
        if (!jsonObject.optBoolean("status")) {
            throw Throwable(jsonObject.optString("msg", ResStringUtils.getString(R.string.response_return_error)))
        }
        val resultJson = jsonObject.optString("result")
        return if (TextUtils.isEmpty(resultJson)) null
        else ApiHelper.instance.gson.fromJson(resultJson, object : TypeToken<Any>() {}.type)
    }

    /**
     * Same status and result unwrapping, but the result is mapped onto CheckNewVersionBean.
     */
    private fun checkVersionParser(parseSuc: Boolean, rspBody: String): CheckNewVersionBean?{
        val jsonObject = JSONObject(rspBody)
        if (!parseSuc) {
            return ApiHelper.instance.gson.fromJson(rspBody, object : TypeToken<CheckNewVersionBean>(){}.type)
        }
        if (!jsonObject.optBoolean("status")) {
            throw Throwable(jsonObject.optString("msg", ResStringUtils.getString(R.string.response_return_error)))
        }
        val resultJson = jsonObject.optString("result")
        return if (TextUtils.isEmpty(resultJson)) null
        else ApiHelper.instance.gson.fromJson(resultJson, object : TypeToken<CheckNewVersionBean>(){}.type)
    }

    /**
     * Same unwrapping, with the result mapped into an RSMap for userInfoResult.
     */
    private fun userInfoParser(parseSuc: Boolean, rspBody: String): RSMap?{
        val jsonObject = JSONObject(rspBody)
        if (!parseSuc) {
            return ApiHelper.instance.gson.fromJson(rspBody, object : TypeToken<RSMap>(){}.type)
        }
        if (!jsonObject.optBoolean("status")) {
            throw Throwable(jsonObject.optString("msg", ResStringUtils.getString(R.string.response_return_error)))
        }
        val resultJson = jsonObject.optString("result")
        return if (TextUtils.isEmpty(resultJson)) null
        else ApiHelper.instance.gson.fromJson(resultJson, object : TypeToken<RSMap>(){}.type)
    }

    /**
     * Keyed as a CoroutineExceptionHandler, so passing it to launch makes it the coroutine's
     * handler. An empty or null message from parseException leads to no toast and no post.
     */
    private class ChangeInfoErrorHandler(
        private val vm: BaseVM,
        private val parseFlag: Boolean,
        private val toastFlag: Boolean,
        private val data: MutableLiveData<LiveResult<Any>>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val message = vm.parseException(exception, parseFlag, false)
            if (!message.isNullOrEmpty()){
                if (toastFlag){
                    ToastUtils.showToast(App.getInstance(), message)
                }
                data.value = LiveResult(false, message, null)
            }
        }
    }

    /**
     * Same behaviour as ChangeInfoErrorHandler, feeding pwdResult.
     */
    private class ChangePwdErrorHandler(
        private val vm: BaseVM,
        private val parseFlag: Boolean,
        private val toastFlag: Boolean,
        private val data: MutableLiveData<LiveResult<Any>>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val message = vm.parseException(exception, parseFlag, false)
            if (!message.isNullOrEmpty()){
                if (toastFlag){
                    ToastUtils.showToast(App.getInstance(), message)
                }
                data.value = LiveResult(false, message, null)
            }
        }
    }

    /**
     * Same behaviour, typed for versionResult.
     */
    private class CheckVersionErrorHandler(
        private val vm: BaseVM,
        private val parseFlag: Boolean,
        private val toastFlag: Boolean,
        private val data: MutableLiveData<LiveResult<CheckNewVersionBean>>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val message = vm.parseException(exception, parseFlag, false)
            if (!message.isNullOrEmpty()){
                if (toastFlag){
                    ToastUtils.showToast(App.getInstance(), message)
                }
                data.value = LiveResult(false, message, null)
            }
        }
    }

    /**
     * Same behaviour, typed for userInfoResult.
     */
    private class UserInfoErrorHandler(
        private val vm: BaseVM,
        private val parseFlag: Boolean,
        private val toastFlag: Boolean,
        private val data: MutableLiveData<LiveResult<RSMap>>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val message = vm.parseException(exception, parseFlag, false)
            if (!message.isNullOrEmpty()){
                if (toastFlag){
                    ToastUtils.showToast(App.getInstance(), message)
                }
                data.value = LiveResult(false, message, null)
            }
        }
    }

    /**
     * showLatestTip doubles as the handler's toast flag, so a silent check (false) still posts
     * failures but shows no toast.
     */
    fun checkVersion(showLatestTip: Boolean = true) {
        // Builds the request map inside the coroutine, from fixed values only.
        viewModelScope.launch(CheckVersionErrorHandler(this, true, showLatestTip, versionResult)){
            val map = mapOf(
                "versionCode" to 5, "clientId" to "YOUR_CLIENT_ID", "productType" to 10071)
            val body = ApiHelper.instance.commonApi.checkVersion(ApiHelper.instance.toRequestBody(map))
            if (body != null) {
                versionResult.value = LiveResult(true, data = checkVersionParser(true, body.string()))
            }
        }
    }

    /**
     * userId is handed straight to getUserDetail. Its result is posted to userInfoResult as an
     * RSMap.
     */
    fun getUserInfo(userId:String){
        viewModelScope.launch(UserInfoErrorHandler(this, true, true, userInfoResult)){
            val body = ApiHelper.instance.commonApi.getUserDetail(userId)
            if (body != null) {
                userInfoResult.value = LiveResult(true, data = userInfoParser(true, body.string()))
            }
        }
    }

    /**
     * needUp starts false. The labelled run lets return@check leave early with no prompt.
     */
    fun showUpdate(context: Context, versionBean: CheckNewVersionBean, showLatestTip: Boolean){
        var needUp = false
        run check@{
            // When there is no new version, needUp stays false, so the only visible effect is the
            // "latest version" toast, and only when showLatestTip is set.
            if (versionBean.isHaveNew) {
                // A forced update, or a check the user asked for (showLatestTip), is always offered;
                // the remind limits below only quiet the silent check
                if (versionBean.isHaveToUp || showLatestTip) {
                    needUp = true
                } else {
                    var versionTime = ""
                    if (!TextUtils.isEmpty(versionBean.versionTime)) {
                        versionTime = versionBean.versionTime
                    }
                    // No prompt once the release is older than remindDays
                    if (versionBean.remindDays > 0 && !TextUtils.isEmpty(versionTime)) {
                        val timeLong = DateUtils.parseToMillis(versionTime, "yyyy-MM-dd HH:mm:ss")
                        val curTimeLong = System.currentTimeMillis()
                        // Integer division truncates to whole days. A release 7.9 days old counts
                        // as 7, which is not more than a remindDays of 7, so the prompt still
                        // appears; at 8 days it is skipped.
                        var day = (curTimeLong - timeLong) / (1000 * 60 * 60 * 24)
                        if (day > versionBean.remindDays) {
                            return@check
                        }
                    }
                    // Prompt at most remindTimes per day
                    if (versionBean.remindTimes > 0) {
                        // The stored mark is compared as a yyyy-MM-dd string, so the counter
                        // resets on the first check of each calendar day.
                        val curDayStr: String = DateUtils.formatDate(Date(), "yyyy-MM-dd")
                        val curDayMark = SpUtils.getString(App.getInstance(), "remindDayMark")
                        if (curDayStr == curDayMark) {
                            val times = SpUtils.getInt(App.getInstance(), "remindTimes")
                            // The counter is stored before the comparison, so it keeps growing
                            // past the limit. With remindTimes 2, the first call of a day takes
                            // the else branch and prompts, the second reaches 2 ≤ 2 and prompts,
                            // and the third reaches 3 and stays quiet.
                            SpUtils.put(App.getInstance(), "remindTimes", times + 1)
                            if (times + 1 <= versionBean.remindTimes) {
                                needUp = true
                            }
                        } else {
                            // Both keys are written together so the next call on the same day
                            // finds a matching mark and a count of 1.
                            SpUtils.put(App.getInstance(), "remindTimes", 1)
                            SpUtils.put(App.getInstance(), "remindDayMark", curDayStr)
                            needUp = true
                        }
                    } else {
                        // A remindTimes of zero or less means there is no daily cap.
                        needUp = true
                    }
                }
            }
        }
        if (needUp) {
            val updateConfig = UpdateConfiguration()
            // Only isHaveToUp sets forced mode. A check the user asked for still offers an
            // optional update.
            updateConfig.setForcedUpgrade(versionBean.isHaveToUp)
            // Configures the download manager with the bean's URL, version name, code and
            // description, then starts it with download().
            com.azhon.appupdate.manager.DownloadManager.getInstance(context)
                .setApkName("appupdate.apk")
                .setApkUrl(versionBean.url)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setConfiguration(updateConfig)
                .setApkVersionName(versionBean.androidVersionName)
                .setApkVersionCode(versionBean.lastVersionCode)
                .setApkDescription(versionBean.mes).download()
        } else if (showLatestTip){
            ToastUtils.showShort(App.getInstance(), ResStringUtils.getString(R.string.is_new_version))
        }
    }

}
