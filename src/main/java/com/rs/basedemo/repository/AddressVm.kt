/*
 * Loads the child areas of a given area and publishes them through areaLiveData as a LiveResult.
 * loadAreaList sends the area id as a request body inside viewModelScope. A false status becomes a
 * thrown Throwable; otherwise the result array is parsed with Gson. Any exception reaches
 * AddressVmExceptionHandler, which turns it into a message, shows a toast and posts a failed
 * LiveResult.
 */
package com.rs.basedemo.repository

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.ext.getRStr
import com.rs.basedemo.base.vm.BaseVM
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.from.AreaBean
import com.rs.basedemo.util.ToastUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class AddressVm : BaseVM() {
    val areaLiveData = MutableLiveData<LiveResult<List<AreaBean>>>()

    /**
     * Holds the flag from the latest loadAreaList call and is read only through isShowError.
     */
    private var showError = false
    /**
     *通过area的father Id获取下一级area
     * @param fatherid 上一级area Id
     * @param showError 是否显示错误提示
     */
    fun loadAreaList(fatherid: String, showError: Boolean) {
        this.showError = showError
        val map = hashMapOf<String, String>()
        map["areaId"] = fatherid
        // The handler gets true for both showError and showToast, whatever the argument is.
        viewModelScope.launch(AddressVmExceptionHandler(this, true, true, areaLiveData)) {
            val response = ApiHelper.getCommonApi().queryArea(ApiHelper.toRequestBody(map))
            // A null body posts nothing, so observers get no result for this call.
            response?.string()?.run {
                val json = JSONObject(this)
                if (!json.optBoolean("status")) {
                    //接口返回失败时，抛出错误信息
                    throw Throwable(json.optString("msg", R.string.response_return_error.getRStr()))
                }
                val resultJson = json.optString("result")
                // An empty result still posts a success, with null data.
                val datas = if (TextUtils.isEmpty(resultJson)) {
                    null
                } else {
                    ApiHelper.getGson().fromJson<List<AreaBean>>(resultJson, object : TypeToken<List<AreaBean>>() {}.type)
                }
                areaLiveData.value = LiveResult(true, data = datas)
            }
        }
    }

    fun isShowError(): Boolean = showError

    /**
     * 协程异常处理：解析异常信息，按需弹出提示，并通过LiveData返回失败结果
     */
    private class AddressVmExceptionHandler(private val vm: BaseVM,
                                    private val showError: Boolean,
                                    private val showToast: Boolean,
                                    private val data: MutableLiveData<LiveResult<List<AreaBean>>>) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {

            // The same message drives both the toast and the failure result.
            val errorMessage = vm.parseException(exception, showError, false)
            // An empty message posts nothing, so observers get no failure result.
            if (!TextUtils.isEmpty(errorMessage)) {
                if (showToast) {
                    ToastUtils.showToast(App.getInstance(), errorMessage)
                }
                data.value = LiveResult(false, errorMessage = errorMessage ?: "", data = null)
            }
        }
    }
}
