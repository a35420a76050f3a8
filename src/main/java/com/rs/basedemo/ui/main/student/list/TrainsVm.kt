/*
 * Loads pages of the current user's trainings and publishes each outcome on liveData for the
 * fragment to observe. refresh builds the request and runs it in viewModelScope, so it is
 * cancelled when the view model is cleared. Both parsed pages and empty results are posted from
 * the coroutine. Any exception, including the one thrown for a false "status", goes to the
 * handler, which shows a toast and posts a failed result.
 */
package com.rs.basedemo.ui.main.student.list

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.ResUtils
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.vm.BaseVM
import com.rs.basedemo.model.LiveRefreshResult
import com.rs.basedemo.model.PageResult
import com.rs.basedemo.model.json.TrainBean
import com.rs.basedemo.repository.ApiHelper
import com.rs.basedemo.util.ToastUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.json.JSONObject

class TrainsVm : BaseVM(){

    private val liveData = MutableLiveData<LiveRefreshResult<TrainBean>>()
    fun getLiveData(): MutableLiveData<LiveRefreshResult<TrainBean>> {
        return liveData
    }

    fun refresh(isReFresh: Boolean){

        // A fixed filter: the user id and the two status codes are sent on every page request.
        val params = mapOf("userId" to UserSession.getInstance().userId,
            "setFlag" to "1", "statusTypeList" to arrayOf("100262", "100265"))

        // A new handler is made on each call, so a failure is reported with the isReFresh of its
        // own request.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            val errorMessage = parseException(throwable, true, false)
            // If the message is empty, nothing is shown or posted, and the list keeps its current
            // state.
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtils.showToast(App.getInstance(), errorMessage)
                liveData.value = LiveRefreshResult(false, errorMessage ?: "", isRefresh = isReFresh)
            }
        }

        viewModelScope.launch (coroutineExceptionHandler){
            // Page number and size are sent as strings, and the filter goes as the request body.
            val responseBody = ApiHelper.commonApi.getLastTestPageList(updatePage(isReFresh).toString(),
                pageSize.toString(), ApiHelper.toRequestBody(params))
            // A null body posts nothing.
            if (responseBody != null) {
                val jsonStr = responseBody.string()
                val jsonObject = JSONObject(jsonStr)
                // the page is wrapped in "result"; a false "status" carries the error in "msg"
                if (!jsonObject.optBoolean("status")) {
                    // Throwing here sends the server's "msg" (or a default text) through the
                    // exception handler.
                    throw Throwable(jsonObject.optString("msg",
                        ResUtils.ResStringUtils.getString(R.string.response_return_error)))
                }
                val resultJson = jsonObject.optString("result")
                // An empty "result" gives null, which is posted below as a failed result with the
                // no-data tip.
                val result: PageResult<TrainBean>? = if (TextUtils.isEmpty(resultJson)) {
                    null
                } else {
                    try {
                        ApiHelper.gson.fromJson<PageResult<TrainBean>>(resultJson, object : TypeToken<PageResult<TrainBean>>(){}.type)
                    } catch (e: Exception){
                        throw e
                    }
                }

                if(result != null) {
                    // isEnd is true only on the last page: current 3 of 3 pages ends paging,
                    // current 2 of 3 does not, and an empty result (current 1 of 0 pages) does.
                    liveData.value = LiveRefreshResult(true, data = result.records.toList(),
                        isRefresh = isReFresh, isEnd = result.current >= result.pages)
                } else {
                    liveData.value = LiveRefreshResult(false,
                        ResUtils.ResStringUtils.getString(R.string.empty_loading_no_data_tip), isRefresh = isReFresh)
                }
            }
        }
    }
}
