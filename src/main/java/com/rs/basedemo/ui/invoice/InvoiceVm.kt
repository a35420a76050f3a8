/*
 * Loads the user's invoice records, queries invoice state for an order and submits a billing
 * request. Each call runs a coroutine in viewModelScope that reads the raw response body and
 * publishes the outcome to its own LiveData. The two list loaders share one pattern: parse the
 * body as JSON, fail unless "status" is true, then map the "result" field with Gson into a list of
 * RSMap. Any exception thrown inside a launch, including the deliberate Throwable for a false
 * status, reaches the matching error handler, which may post a failed LiveResult and show a toast.
 */
package com.rs.basedemo.ui.invoice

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
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class InvoiceVm : BaseVM() {

    /**
     * Receives the outcome of requestBill: a successful LiveResult carrying the parsed map, or a
     * failed one from BillErrorHandler.
     */
    private val detailLiveData = MutableLiveData<LiveResult<RSMap>>()

    private val stateLiveData = MutableLiveData<LiveResult<List<RSMap>>>()

    private val recordLiveData = MutableLiveData<LiveResult<List<RSMap>>>()

    /**
     * Returns the mutable holder itself, so callers can set values on it as well as observe it.
     */
    fun getRecordLiveData(): MutableLiveData<LiveResult<List<RSMap>>> {
        return this.recordLiveData
    }

    fun getStateLiveData(): MutableLiveData<LiveResult<List<RSMap>>> {
        return this.stateLiveData
    }

    fun loadInvoiceRecords() {
        // The handler is bound to recordLiveData, so an exception anywhere in the block below ends
        // as a failed LiveResult on that same holder instead of propagating.
        val errorHandler = RecordErrorHandler(this, true, true, recordLiveData)

        viewModelScope.launch(errorHandler) {
            // If the API call yields null, the also block is skipped and nothing is posted, so
            // observers see no change.
            ApiHelper.getCommonApi().getMyOrderList()?.also { resp ->
                val responseStr = resp.string()
                val rootObj = JSONObject(responseStr)
                val status = rootObj.optBoolean("status")
                // A missing or false "status" makes optBoolean return false; the thrown Throwable
                // carries the server "msg", or the fallback resource string when "msg" is absent,
                // to the error handler.
                if (!status) {
                    throw  Throwable(rootObj.optString("msg", ResUtils.getString(R.string.response_return_error)))
                }
                // optString returns an empty string when "result" is absent, which maps to a null
                // list below rather than an error, so a success can arrive with data == null.
                val data = rootObj.optString("result")

                val recordList =
                    if (TextUtils.isEmpty(data)) {
                        null
                    } else {

                        // The "result" value arrives here as text and is handed to Gson with the
                        // list type token to rebuild a List of RSMap.
                        ApiHelper.getGson().fromJson<List<RSMap>>(data, RecordRequest.ResultRecordListType().type)

                    }

                // viewModelScope runs on the main dispatcher, which setValue requires.
                this@InvoiceVm.recordLiveData.setValue(LiveResult(true, data = recordList))
            }
        }
    }

    /**
     * Follows the same flow as loadInvoiceRecords for the given orderNo, publishing to
     * stateLiveData.
     */
    fun loadInvoiceState(orderNo: String) {
        val errorHandler =
            StateErrorHandler(this, true, true, stateLiveData)
        viewModelScope.launch(errorHandler) {
            val resp = ApiHelper.getCommonApi()
                .queryInvoiceResult(orderNo)

            resp?.also { responseBody ->
                val responseStr = responseBody.string()
                val rootObj = JSONObject(responseStr)
                val status = rootObj.optBoolean("status")
                if (!status) {
                    throw Throwable(rootObj.optString("msg", ResUtils.getString(R.string.response_return_error)))
                }
                val data = rootObj.optString("result")

                val stateList =
                    if (TextUtils.isEmpty(data)) {
                        null
                    } else {

                        ApiHelper
                            .getGson()
                            .fromJson<List<RSMap>>(data, StateRequest.ResultStateListType().type)

                    }

                this@InvoiceVm.stateLiveData.setValue(LiveResult(true, data = stateList))
            }
        }
    }

    fun getDetailLiveData(): MutableLiveData<LiveResult<RSMap>> {
        return this.detailLiveData
    }

    /**
     * The four arguments are sent unchanged as one map, converted by ApiHelper.toRequestBody.
     */
    fun requestBill(orderNo: String, buyerName: String, buyerTaxNum: String, personFlag: String) {
        val requestMap = mapOf(
            "orderNo" to orderNo,
            "buyerName" to buyerName,
            "buyerTaxNum" to buyerTaxNum,
            "personFlag" to personFlag
        )

        val errorHandler=
            BillErrorHandler(this, true, true, detailLiveData)


        viewModelScope.launch(errorHandler) {
            val resp = ApiHelper
                .getCommonApi()
                .requestBilling(ApiHelper.toRequestBody(requestMap))

            resp?.also { responseBody ->
                val responseStr = responseBody.string()
                // 校验响应为合法 JSON
                JSONObject(responseStr)

                // Unlike the list loaders, no "status" check is made: the whole body, status and
                // message fields included, is mapped into one RSMap and posted as a success. Only
                // a body that is not a JSON object or a Gson failure reaches BillErrorHandler.
                val bill = ApiHelper
                    .getGson()
                    .fromJson<RSMap>(responseStr, BillRequest.RawBillType().type)

                this@InvoiceVm.detailLiveData.setValue(LiveResult(true, data = bill))
            }
        }
    }

    /**
     * BillRequest 响应实体类型
     */
    private object BillRequest {
        /**
         * Gson reads the generic type from this subclass's supertype, which a plain class literal
         * would lose to erasure.
         */
        class RawBillType : TypeToken<RSMap>()

        class ResultBillType : TypeToken<RSMap>()
    }

    /**
     * RecordRequest 响应集合实体
     */
    private object RecordRequest {
        class RawRecordListType : TypeToken<List<RSMap>>()
        class ResultRecordListType : TypeToken<List<RSMap>>()
    }

    /**
     * StateRequest 响应集合实体
     */
    private object StateRequest {
        class RawStateListType : TypeToken<List<RSMap>>()
        class ResultStateListType : TypeToken<List<RSMap>>()
    }

    /**
     * Turns a coroutine failure into a failed LiveResult, using the message from
     * BaseVM.parseException. When that message is null or empty, nothing is shown or posted, so
     * observers keep their previous value.
     */
    private class RecordErrorHandler(
        private val vm: BaseVM,
        private val parseSuc: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveResult<List<RSMap>>>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val errMsg = vm.parseException(exception, this.parseSuc, false)
            if (!TextUtils.isEmpty(errMsg)) {
                if (showToast) {
                    ToastUtils.show(App.getInstance(), errMsg)
                }
                this.data.setValue(LiveResult(false, errMsg ?: "", null))
            }
        }
    }

    /**
     * Behaves the same as RecordErrorHandler, but posts to the state list holder.
     */
    private class StateErrorHandler(
        private val vm: BaseVM,
        private val parseSuc: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveResult<List<RSMap>>>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val errMsg = vm.parseException(exception, this.parseSuc, false)
            if (!TextUtils.isEmpty(errMsg)) {
                if (showToast) {
                    ToastUtils.show(App.getInstance(), errMsg)
                }
                this.data.setValue(LiveResult(false, errMsg ?: "", null))
            }
        }
    }

    /**
     * Behaves the same as the list handlers, but is typed for the single-map detail holder used by
     * requestBill.
     */
    private class BillErrorHandler(
        private val vm: BaseVM,
        private val parseSuc: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveResult<RSMap>>
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val errMsg = vm.parseException(exception, this.parseSuc, false)
            if (!TextUtils.isEmpty(errMsg)) {
                if (showToast) {
                    ToastUtils.show(App.getInstance(), errMsg)
                }
                this.data.setValue(LiveResult(false, errMsg ?: "", null))
            }
        }
    }
}
