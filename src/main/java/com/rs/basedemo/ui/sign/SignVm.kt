/*
 * Submits a training sign-up form and fetches a user's sign-up details, each in its own coroutine
 * on viewModelScope, and reports the outcome through two LiveData fields. Both requests read the
 * raw body as JSON. When "status" is true, the "result" string is parsed with Gson; when it is
 * false, the code throws with the server's "msg". Every exception in either coroutine goes to that
 * call's handler. The handler gets a message from BaseVM.parseException, shows a toast and posts a
 * failed LiveResult, so observers see either success with possibly null data or failure with a
 * message.
 */
package com.rs.basedemo.ui.sign

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.ResUtils
import com.rs.basedemo.base.vm.BaseVM
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.repository.ApiHelper
import com.rs.basedemo.util.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.json.JSONObject

class SignVm : BaseVM() {

    /**
     * Set to LiveResult(true, data) after a parsed reply, or to LiveResult(false, message, null)
     * by ConfirmSignErrorHandler.
     */
    val signResult = MutableLiveData<LiveResult<Boolean>>()
    /**
     * Set the same way as signResult, but holds the parsed detail map and is failed by
     * SignDetailErrorHandler.
     */
    val signDetailResult = MutableLiveData<LiveResult<RSMap>>()

    /*
     * 确认报名
     * */
    fun confirmSign(
            id: String,
            planId: String,
            studentName: String?,
            studentSexCode: String?,
            studentNationCode: String?,
            idCode: String?,
            birthday: String?,
            studentEducationCode: String?,
            major: String?,
            technicalTitleCode: String?,
            unitPhone: String?,
            areaId: String?,
            personalPhone: String?,
            jobCategoryCode: String?,
            workUnit: String?,
            postalAddress: String?,
            licenseNo: String?,
            termOfValidity: String?,
            planPicKey: String?
    ) {
        // The handler sits in the launch context, so any throw in this block reaches
        // ConfirmSignErrorHandler, including a NullPointerException from the !! lines below; in
        // that case the request is never sent.
        viewModelScope.launch(ConfirmSignErrorHandler(this, true, true, signResult)) {
            //后台接口是否为自定义接口
            val isCustomApi = true
            // All nullable arguments are asserted non-null except three. areaId falls back to an
            // empty string, and licenseNo and termOfValidity are left out of the map when null.
            val map = mutableMapOf<String, String>()
            map["id"] = id
            map["planId"] = planId
            map["userName"] = studentName!!
            map["sex"] = studentSexCode!!
            map["nation"] = studentNationCode!!
            map["idcard"] = idCode!!
            map["birthday"] = birthday!!
            map["educational"] = studentEducationCode!!
            map["specialty"] = major!!
            map["technologyName"] = technicalTitleCode!!
            map["workTelephone"] = unitPhone!!
            map["areaId"] = areaId ?: ""
            map["mobile"] = personalPhone!!
            map["workType"] = jobCategoryCode!!
            map["company"] = workUnit!!
            map["companyAddress"] = postalAddress!!
            map["planPicKey"] = planPicKey!!
            licenseNo?.let {
                map["licenceNum"] = it
            }
            termOfValidity?.let {
                map["licenceValidity"] = it
            }
            // When responseBody is null, the let block is skipped and signResult is not updated,
            // so observers get no success or failure.
            val responseBody = ApiHelper.instance.getCommonApi().confirmReport(ApiHelper.instance.toRequestBody(map))
            var result: Boolean? = null
            responseBody?.let { body ->
                val bodyRaw = body.string()
                val retJson = JSONObject(bodyRaw)
                // isCustomApi is fixed to true, so only the status/result branch runs here.
                result = if (!isCustomApi) {
                    ApiHelper.instance.getGson().fromJson<Boolean>(bodyRaw, object : TypeToken<Boolean>() {}.type)
                } else {
                    val status = retJson.optBoolean("status")
                    if (status) {
                        // optString gives "" when "result" is missing, so {"status":true} alone
                        // yields LiveResult(true, data = null) and still counts as success.
                        val resultRaw = retJson.optString("result")
                        if (TextUtils.isEmpty(resultRaw)) {
                            //没有具体的data字段
                            null
                        } else {
                            ApiHelper.instance.getGson().fromJson<Boolean>(resultRaw, object : TypeToken<Boolean>() {}.type)
                        }
                    } else {
                        //接口返回失败
                        val msg = retJson.optString("msg", ResUtils.string(R.string.response_return_error))
                        // The thrown Throwable carries the server's msg, or the string resource
                        // when msg is absent, to the coroutine's exception handler.
                        throw Throwable(msg)
                    }
                }
                // viewModelScope runs on the main dispatcher by default, so setting value directly
                // here is allowed.
                signResult.value = LiveResult(true, data = result)
            }
        }
    }

    /**
     * Turns a failure in confirmSign into UI feedback; checkNetwork is passed through to
     * parseException, and showToast controls the toast.
     */
    class ConfirmSignErrorHandler(private val vm: BaseVM, private val checkNetwork: Boolean, private val showToast: Boolean, private val data: MutableLiveData<LiveResult<Boolean>>) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Nothing is shown or posted unless parseException returns a non-empty message;
            // otherwise the LiveData keeps its old value.
            val errorMsg = vm.parseException(exception, checkNetwork, false)
            if (!TextUtils.isEmpty(errorMsg)) {
                if (showToast) {
                    ToastUtils.showShort(App.getInstance(), errorMsg ?: "")
                }
                data.value = LiveResult(false, errorMsg ?: "", null)
            }
        }
    }

    /*
     * 获取个人报名详情
     * */
    fun getSignDetail(userId: String, planId: String) {
        // Errors here go to SignDetailErrorHandler, which fails signDetailResult the same way
        // confirmSign's errors fail signResult.
        viewModelScope.launch(SignDetailErrorHandler(this, true, true, signDetailResult)) {
            //后台接口是否为自定义接口
            val isCustomApi = true
            val map = HashMap<String, Any>()
            map["userId"] = userId
            // userId is always sent, but planId only when non-empty, so an empty planId drops the
            // key from the query.
            if (!TextUtils.isEmpty(planId)) {
                map["planId"] = planId
            }
            val responseBody = ApiHelper.instance.getCommonApi().getTrainingUser(map)
            var result: RSMap? = null
            responseBody?.let { body ->
                val bodyRaw = body.string()
                val retJson = JSONObject(bodyRaw)
                // Same parsing as confirmSign: with isCustomApi true, the status flag decides
                // whether "result" is parsed or the server's message is thrown.
                result = if (!isCustomApi) {
                    ApiHelper.instance.getGson().fromJson<RSMap>(bodyRaw, object : TypeToken<RSMap>() {}.type)
                } else {
                    val status = retJson.optBoolean("status")
                    if (status) {
                        val resultRaw = retJson.optString("result")
                        if (TextUtils.isEmpty(resultRaw)) {
                            //没有具体的data字段
                            null
                        } else {
                            // The "result" JSON string is parsed into an RSMap; a reply with no
                            // "result" gives null data with a success flag.
                            ApiHelper.instance.getGson().fromJson<RSMap>(resultRaw, object : TypeToken<RSMap>() {}.type)
                        }
                    } else {
                        //接口返回失败
                        val msg = retJson.optString("msg", ResUtils.string(R.string.response_return_error))
                        throw Throwable(msg)
                    }
                }
                signDetailResult.value = LiveResult(true, data = result)
            }
        }
    }

    /**
     * Same logic as ConfirmSignErrorHandler, typed for the RSMap LiveData used by getSignDetail.
     */
    class SignDetailErrorHandler(private val vm: BaseVM, private val checkNetwork: Boolean, private val showToast: Boolean, private val data: MutableLiveData<LiveResult<RSMap>>) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val errorMsg = vm.parseException(exception, checkNetwork, false)
            if (!TextUtils.isEmpty(errorMsg)) {
                if (showToast) {
                    ToastUtils.showShort(App.getInstance(), errorMsg ?: "")
                }
                data.value = LiveResult(false, errorMsg ?: "", null)
            }
        }
    }

}
