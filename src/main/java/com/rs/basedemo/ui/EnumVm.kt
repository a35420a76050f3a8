/*
 * Loads the child entries of a system enumeration and publishes them through resultLiveData.
 * loadEnumsByParentId sends the parent id to queryChildSysEnum and checks the status flag in the
 * returned JSON. It then posts either the parsed list or a failure message.
 */
package com.rs.basedemo.ui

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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * @description 枚举
 */
class EnumVm : BaseVM() {
    /**
     * Gets one LiveResult per request: success with a list or null, or failure with the error
     * text.
     */
    val resultLiveData = MutableLiveData<LiveResult<List<RSMap>>>()

    val nationTypeId = 100140
    val educationTypeId = 100330
    private val typeCodeC = 100310
    val titleTypeId = 100220
    private val typeCodeE = 122100
    val jobTypeId = 100250
    val maleSexCode = "10021"
    private val femaleSexCode = "10022"
    private val typeCodeG = 100270

    fun loadEnumsByParentId(parentId: Int) {
        val map = mapOf(
            "id" to parentId,
        )
        val data = resultLiveData
        // 请求异常时提示错误并回传失败结果
        val handler = CoroutineExceptionHandler { _, e ->
            val msg = parseException(e, true, false)
            // If the error gives no message, nothing is shown or posted, so observers get no
            // result for that request.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(App.getContext(), msg)
                data.value = LiveResult(false, msg ?: "", null)
            }
        }
        // Setting data.value directly works because viewModelScope runs on the main thread.
        viewModelScope.launch(handler) {
            val response = ApiHelper.getCommonApi().queryChildSysEnum(ApiHelper.toRequestBody(map))
            response?.apply {
                val parseSuc = true
                val body = string()
                val json = JSONObject(body)
                val result: List<RSMap>? = if (!parseSuc) {
                    ApiHelper.getGson().fromJson<List<RSMap>>(body, object : TypeToken<List<RSMap>>() {}.type)
                } else {
                    // A missing or false status counts as failure. The Throwable carries msg, or a
                    // fallback string, and goes to handler.
                    if (!json.optBoolean("status")) {
                        throw Throwable(json.optString("msg", ResUtils.getString(R.string.response_return_error)))
                    }
                    val resultJson = json.optString("result")
                    // optString returns an empty string for a missing key, so {"status":true}
                    // gives LiveResult(true, data = null).
                    if (TextUtils.isEmpty(resultJson)) {
                        null
                    } else {
                        ApiHelper.getGson().fromJson<List<RSMap>>(resultJson, object : TypeToken<List<RSMap>>() {}.type)
                    }
                }
                data.value = LiveResult(true, data = result)
            }
        }
    }
}
