/*
 * Sends three order requests through ApiHelper.commonApi inside viewModelScope and publishes each
 * result on its own LiveData for the UI to observe. Each request method reads the raw response
 * body as text and requires a JSON envelope whose boolean "status" is true. It then turns the
 * "result" string into an RSMap with Gson and posts a success LiveResult. A false status becomes a
 * thrown Throwable carrying the envelope's "msg". That Throwable, like any network or parse error,
 * goes to the CoroutineExceptionHandler installed on that launch, which posts a failure LiveResult
 * to the same LiveData the success path uses.
 */
package com.rs.basedemo.ui.pay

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

class OrderVm : BaseVM() {

    /**
     * Receives the result of fetchOrderInfo; a success may carry null data when the server's
     * result is empty.
     */
    val orderInfo = MutableLiveData<LiveResult<RSMap>>()
    /**
     * Receives the result of fetchPreOrderInfo, with the same success and failure shapes as
     * orderInfo.
     */
    val preOrderInfo = MutableLiveData<LiveResult<RSMap>>()
    /**
     * Receives the result of createOrder, with the same success and failure shapes as orderInfo.
     */
    val order = MutableLiveData<LiveResult<RSMap>>()


    /**
     * Sends payType and key as the request body and posts either the parsed order or a failure to
     * order.
     */
    fun createOrder(payType: Int, key: String) {
        // The handler is added to the launch context, so any exception thrown in the block goes to
        // it instead of propagating, including the one built from a false status.
        viewModelScope.launch(
            CreateOrderErrorHandler(
                CoroutineExceptionHandler,
                this@OrderVm,
                isParseMsg = true,
                isShowToast = true,
                data = order
            )
        ) {
            // If the call returns null, the let block is skipped and nothing is posted to order at
            // all.
            ApiHelper.commonApi
                .createOrder(
                    ApiHelper.toRequestBody(
                        mapOf(
                            "payType" to payType,
                            "key" to key
                        )
                    )
                )?.let {
                    // when set, the response is wrapped as {status, msg, result}
                    val parseSuc = true
                    // The body is read into a string once; both JSONObject and Gson work from this
                    // string.
                    val str = it.string()
                    val jObj = JSONObject(str)
                    val data: RSMap?
                    if (parseSuc) {
                        // optBoolean gives false when "status" is missing or not a boolean, so
                        // such replies take the error path.
                        if (jObj.optBoolean("status")) {
                            val strResult = jObj.optString("result")
                            // optString returns an empty string for a missing "result", so a reply
                            // like {"status":true} posts success with null data.
                            data = if (TextUtils.isEmpty(strResult)) {
                                null
                            } else {
                                ApiHelper.gson.fromJson<RSMap>(
                                    strResult,
                                    object : TypeToken<RSMap>() {}.type
                                )
                            }
                        } else {
                            // Uses the server's "msg" when present, otherwise the localized
                            // fallback string; the installed handler then reports it.
                            throw Throwable(
                                jObj.optString(
                                    "msg",
                                    ResUtils.getString(R.string.response_return_error)
                                )
                            )
                        }
                    } else {
                        data = ApiHelper.gson.fromJson<RSMap>(str, object : TypeToken<RSMap>() {}.type)
                    }
                    // viewModelScope runs on the main thread, which setting LiveData.value
                    // directly requires.
                    order.value = LiveResult(true, data = data)
                }
        }
    }

    /**
     * An exception handler tied to one LiveData; it is keyed with CoroutineExceptionHandler's own
     * key so the coroutine finds it in its context.
     */
    class CreateOrderErrorHandler constructor(
        key: CoroutineContext.Key<*>,
        private val vm: BaseVM,
        private val isParseMsg: Boolean,
        private val isShowToast: Boolean,
        private val data: MutableLiveData<LiveResult<RSMap>>
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Gets the message from BaseVM.parseException using the flags given at construction.
            val errMsg = vm.parseException(exception, isParseMsg, false)
            // An empty or null message means no toast and no failure posted, so observers keep
            // their previous value.
            if (!TextUtils.isEmpty(errMsg)) {
                if (isShowToast) {
                    ToastUtils.show(App.instance, errMsg)
                }
                // errMsg is known to be non-empty here; the elvis only satisfies the nullable
                // type.
                data.value = LiveResult(false, errMsg ?: "", null)
            }
        }
    }

    /**
     * Looks up the order for the given id via getOrderByPlanUserId and posts it to orderInfo, with
     * the same envelope rules as createOrder.
     */
    fun fetchOrderInfo(id: String) {
        viewModelScope.launch(
            GetOrderInfoErrorHandler(
                CoroutineExceptionHandler,
                this@OrderVm,
                isParseMsg = true,
                isShowToast = true,
                data = orderInfo
            )
        ) {
            // A null response skips parsing, and nothing is posted to orderInfo.
            ApiHelper.commonApi
                .getOrderByPlanUserId(id)?.let {
                    // when set, the response is wrapped as {status, msg, result}
                    val parseSuc = true
                    val str = it.string()
                    val jObj = JSONObject(str)
                    val data: RSMap?
                    if (parseSuc) {
                        if (jObj.optBoolean("status")) {
                            val strResult = jObj.optString("result")
                            data = if (TextUtils.isEmpty(strResult)) {
                                null
                            } else {
                                ApiHelper.gson.fromJson<RSMap>(
                                    strResult,
                                    object : TypeToken<RSMap>() {}.type
                                )
                            }
                        } else {
                            throw Throwable(
                                jObj.optString(
                                    "msg",
                                    ResUtils.getString(R.string.response_return_error)
                                )
                            )
                        }
                    } else {
                        data = ApiHelper.gson.fromJson<RSMap>(str, object : TypeToken<RSMap>() {}.type)
                    }
                    orderInfo.value = LiveResult(true, data = data)
                }
        }
    }

    /**
     * Works the same way as CreateOrderErrorHandler, but posts its failures to orderInfo.
     */
    class GetOrderInfoErrorHandler constructor(
        key: CoroutineContext.Key<*>,
        private val vm: BaseVM,
        private val isParseMsg: Boolean,
        private val isShowToast: Boolean,
        private val data: MutableLiveData<LiveResult<RSMap>>
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val errMsg = vm.parseException(exception, isParseMsg, false)
            if (!TextUtils.isEmpty(errMsg)) {
                if (isShowToast) {
                    ToastUtils.show(App.instance, errMsg)
                }
                data.value = LiveResult(false, errMsg ?: "", null)
            }
        }
    }

    /**
     * Calls preCreateOrder with the id and posts to preOrderInfo, using the same status and result
     * envelope rules.
     */
    fun fetchPreOrderInfo(id: String) {
        viewModelScope.launch(
            GetPreOrderInfoErrorHandler(
                CoroutineExceptionHandler,
                this@OrderVm,
                isParseMsg = true,
                isShowToast = true,
                data = preOrderInfo
            )
        ) {
            // A null response skips parsing, and nothing is posted to preOrderInfo.
            ApiHelper.commonApi
                .preCreateOrder(id)?.let {
                    // when set, the response is wrapped as {status, msg, result}
                    val parseSuc = true
                    val str = it.string()
                    val jObj = JSONObject(str)
                    val data: RSMap?
                    if (parseSuc) {
                        if (jObj.optBoolean("status")) {
                            val strResult = jObj.optString("result")
                            data = if (TextUtils.isEmpty(strResult)) {
                                null
                            } else {
                                ApiHelper.gson.fromJson<RSMap>(
                                    strResult,
                                    object : TypeToken<RSMap>() {}.type
                                )
                            }
                        } else {
                            throw Throwable(
                                jObj.optString(
                                    "msg",
                                    ResUtils.getString(R.string.response_return_error)
                                )
                            )
                        }
                    } else {
                        data = ApiHelper.gson.fromJson<RSMap>(str, object : TypeToken<RSMap>() {}.type)
                    }
                    preOrderInfo.value = LiveResult(true, data = data)
                }
        }
    }

    /**
     * Works the same way as the other two handlers, but posts its failures to preOrderInfo.
     */
    class GetPreOrderInfoErrorHandler constructor(
        key: CoroutineContext.Key<*>,
        private val vm: BaseVM,
        private val isParseMsg: Boolean,
        private val isShowToast: Boolean,
        private val data: MutableLiveData<LiveResult<RSMap>>
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val errMsg = vm.parseException(exception, isParseMsg, false)
            if (!TextUtils.isEmpty(errMsg)) {
                if (isShowToast) {
                    ToastUtils.show(App.instance, errMsg)
                }
                data.value = LiveResult(false, errMsg ?: "", null)
            }
        }
    }
}
