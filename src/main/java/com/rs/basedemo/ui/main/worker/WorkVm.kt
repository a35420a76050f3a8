/*
 * Loads plan lists, plan details, per-plan result pages and result summaries from the API, and
 * submits plan approvals, publishing each outcome through its own LiveData for the UI to observe.
 * Every public method launches a coroutine in viewModelScope, awaits one ApiHelper call, reads the
 * body as text, checks the envelope's "status" flag and deserializes its "result" field with Gson
 * through one of the TypeToken subclasses at the bottom. A false status is raised as a Throwable,
 * so it follows the same path as network and parsing errors: into the nested exception handler
 * passed to launch, which writes a failed result to the same LiveData the success path uses.
 */
package com.rs.basedemo.ui.main.worker

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.ResUtils
import com.rs.basedemo.base.vm.BaseVM
import com.rs.basedemo.model.LiveRefreshResult
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.PageResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.repository.ApiHelper
import com.rs.basedemo.util.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.json.JSONObject

class WorkVm : BaseVM() {

    /**
     * Receives one page of plans or a failure from loadList; every value carries the isReFresh
     * flag of the request that produced it.
     */
    val listData = MutableLiveData<LiveRefreshResult<RSMap>>()

    /**
     * Set by getPlanDetail; on success it may hold status true with null data when the server sent
     * no "result".
     */
    val detailData = MutableLiveData<LiveResult<RSMap>>()

    /**
     * Set by reviewPlan with the Boolean parsed from the approval response, or a failure with the
     * error text.
     */
    val reviewData = MutableLiveData<LiveResult<Boolean>>()

    /**
     * Set by getPlanResultSimple; like detailData, success may carry null data.
     */
    val resultSimpleData = MutableLiveData<LiveResult<RSMap>>()

    /**
     * Receives pages of plan results from getPlanResultList, shaped like listData.
     */
    val resultListData = MutableLiveData<LiveRefreshResult<RSMap>>()

    /**
     * 计划列表
     */
    fun loadList(statusType: String, isReFresh: Boolean) {
        // The handler gets the same isReFresh as the request, so a failed load reports the same
        // refresh flag a successful one would.
        viewModelScope.launch(
            ListExceptionHandler(
                this,
                true,
                true,
                listData,
                isReFresh
            )
        ) {
            // Page number and page size are sent as strings; the page value comes from
            // updatePage(isReFresh), called once per request.
            val response = ApiHelper.instance.apiService().getPlanList(
                updatePage(isReFresh).toString(),
                pageSize.toString(),
                statusType
            )
            // A null response posts nothing, so observers keep their previous value and get no
            // failure either.
            if (response != null) {
                // when false, the whole body is parsed instead of the "result" field
                val parseSuc = true
                // The body is read once as text so it can be inspected with JSONObject and then
                // handed to Gson.
                val json = response.string()
                val jsonObject = JSONObject(json)
                val pageResult: PageResult<RSMap>? = if (!parseSuc) {
                    try {
                        ApiHelper.instance.gson()
                            .fromJson<PageResult<RSMap>>(json, PageRecordsTypeToken().type)
                    } catch (e: Exception) {
                        throw e
                    }
                } else {
                    // optBoolean yields false when "status" is absent or not a boolean, so such
                    // bodies are treated as errors; the server's "msg" becomes the message, or the
                    // generic resource string when "msg" is missing.
                    if (!jsonObject.optBoolean("status")) {
                        throw Throwable(
                            jsonObject.optString(
                                "msg",
                                ResUtils.getString(R.string.response_return_error)
                            )
                        )
                    }
                    val resultJson = jsonObject.optString("result")
                    // optString returns an empty string for a missing "result", which ends up as a
                    // null page instead of a Gson call.
                    if (TextUtils.isEmpty(resultJson)) {
                        null
                    } else {
                        try {
                            ApiHelper.instance.gson()
                                .fromJson<PageResult<RSMap>>(resultJson, PageRecordsResultTypeToken().type)
                        } catch (e: Exception) {
                            throw e
                        }
                    }
                }
                // A null page is reported as a failure with the no-data tip, unlike the detail and
                // summary loaders, which report success with null data.
                if (pageResult != null) {
                    val list = pageResult.records.toList()
                    // The last page is detected when current reaches pages, e.g. current 3 of pages
                    // 3 gives isNoMore true, current 1 of pages 4 gives false, and an empty result
                    // (current 1 of pages 0) gives true.
                    val isNoMore = pageResult.current >= pageResult.pages
                    listData.value =
                        LiveRefreshResult<RSMap>(
                            status = true,
                            data = list,
                            isReFresh = isReFresh,
                            isNoMore = isNoMore
                        )
                } else {
                    // The failure carries the no-data text and keeps isReFresh, so observers still
                    // know which kind of load ended empty.
                    listData.value =
                        LiveRefreshResult<RSMap>(
                            false,
                            ResUtils.getString(R.string.empty_loading_no_data_tip),
                            isReFresh = isReFresh
                        )
                }
            }
        }
    }

    /**
     * Turns any uncaught exception from a loadList coroutine into a failed LiveRefreshResult on
     * the LiveData it was given; logError and showToast decide whether the error is logged and
     * toasted.
     */
    class ListExceptionHandler(
        private val vm: BaseVM,
        private val logError: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveRefreshResult<RSMap>>,
        private val isReFresh: Boolean
    ) : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            // parseException on the base VM maps the throwable to user-facing text; the third
            // argument is always false here.
            val error = vm.parseException(exception, logError, false)
            // An empty or null message means the error is dropped silently: no toast and no
            // LiveData update, so a screen waiting on this value sees nothing.
            if (TextUtils.isEmpty(error)) {
                return
            }
            if (showToast) {
                ToastUtils.show(App.getInstance(), error)
            }
            // TextUtils.isEmpty already rejected null, so the elvis fallback only satisfies the
            // nullable type.
            data.value =
                LiveRefreshResult<RSMap>(false, error ?: "", isReFresh = isReFresh)
        }
    }

    /**
     * 计划详情
     */
    fun getPlanDetail(planId: String) {
        // Failures reach detailData through DetailExceptionHandler, which posts status false with
        // null data.
        viewModelScope.launch(
            DetailExceptionHandler(
                this,
                true,
                true,
                detailData
            )
        ) {
            val response = ApiHelper.instance.apiService().getPlanDetail(
                planId
            )
            if (response != null) {
                // when false, the whole body is parsed instead of the "result" field
                val parseSuc = true
                val json = response.string()
                val jsonObject = JSONObject(json)
                val result: RSMap? = if (!parseSuc) {
                    try {
                        ApiHelper.instance.gson().fromJson<RSMap>(json, RSMapTypeToken().type)
                    } catch (e: Exception) {
                        throw e
                    }
                } else {
                    if (!jsonObject.optBoolean("status")) {
                        throw Throwable(
                            jsonObject.optString(
                                "msg",
                                ResUtils.getString(R.string.response_return_error)
                            )
                        )
                    }
                    val resultJson = jsonObject.optString("result")
                    // An empty "result" leaves result null, which is still posted below as a
                    // success.
                    if (TextUtils.isEmpty(resultJson)) {
                        null
                    } else {
                        try {
                            ApiHelper.instance.gson()
                                .fromJson<RSMap>(resultJson, RSMapResultTypeToken().type)
                        } catch (e: Exception) {
                            throw e
                        }
                    }
                }
                // status true is set even when result is null, so observers must check data before
                // using it.
                detailData.value = LiveResult<RSMap>(data = result, status = true)
            }
        }
    }

    /**
     * Converts failures of getPlanDetail into LiveResult(false, message, null) on the given
     * LiveData, skipping errors that parse to empty text.
     */
    class DetailExceptionHandler(
        private val vm: BaseVM,
        private val logError: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveResult<RSMap>>
    ) : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            val error = vm.parseException(exception, logError, false)
            if (TextUtils.isEmpty(error)) {
                return
            }
            if (showToast) {
                ToastUtils.show(App.getInstance(), error)
            }
            data.value =
                LiveResult<RSMap>(false, error ?: "", null)
        }
    }

    /**
     * 计划结果列表
     */
    fun getPlanResultList(isReFresh: Boolean, planId: String, keyWords: String) {
        // Same flow as loadList, but writes to resultListData and filters by plan and keywords.
        viewModelScope.launch(
            ResultListExceptionHandler(
                this,
                true,
                true,
                resultListData,
                isReFresh
            )
        ) {
            // planId and keyWords are passed as they are; an empty keyWords string is sent
            // unchanged.
            val response = ApiHelper.instance.apiService().getPageListByPlanId(
                updatePage(isReFresh).toString(),
                pageSize.toString(),
                planId,keyWords
            )
            if (response != null) {
                // when false, the whole body is parsed instead of the "result" field
                val parseSuc = true
                val json = response.string()
                val jsonObject = JSONObject(json)
                val pageResult: PageResult<RSMap>? = if (!parseSuc) {
                    try {
                        ApiHelper.instance.gson()
                            .fromJson<PageResult<RSMap>>(json, PageResultTypeToken().type)
                    } catch (e: Exception) {
                        throw e
                    }
                } else {
                    if (!jsonObject.optBoolean("status")) {
                        throw Throwable(
                            jsonObject.optString(
                                "msg",
                                ResUtils.getString(R.string.response_return_error)
                            )
                        )
                    }
                    val resultJson = jsonObject.optString("result")
                    if (TextUtils.isEmpty(resultJson)) {
                        null
                    } else {
                        try {
                            ApiHelper.instance.gson()
                                .fromJson<PageResult<RSMap>>(resultJson, PageResultResultTypeToken().type)
                        } catch (e: Exception) {
                            throw e
                        }
                    }
                }
                if (pageResult != null) {
                    val list = pageResult.records.toList()
                    // Same last-page rule as loadList: current reaching pages ends paging.
                    val isNoMore = pageResult.current >= pageResult.pages
                    resultListData.value =
                        LiveRefreshResult<RSMap>(
                            status = true,
                            data = list,
                            isReFresh = isReFresh,
                            isNoMore = isNoMore
                        )
                } else {
                    resultListData.value =
                        LiveRefreshResult<RSMap>(
                            false,
                            ResUtils.getString(R.string.empty_loading_no_data_tip),
                            isReFresh = isReFresh
                        )
                }
            }
        }
    }

    /**
     * Duplicate of ListExceptionHandler's behaviour, bound to resultListData and the request's
     * refresh flag.
     */
    class ResultListExceptionHandler(
        private val vm: BaseVM,
        private val logError: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveRefreshResult<RSMap>>,
        private val isReFresh: Boolean
    ) : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            val error = vm.parseException(exception, logError, false)
            if (TextUtils.isEmpty(error)) {
                return
            }
            if (showToast) {
                ToastUtils.show(App.getInstance(), error)
            }
            data.value =
                LiveRefreshResult<RSMap>(false, error ?: "", isReFresh = isReFresh)
        }
    }

    /**
     * 计划结果汇总
     */
    fun getPlanResultSimple(planId: String) {
        // Fetches the summary counts for one plan; failures go to resultSimpleData through
        // ResultSimpleExceptionHandler.
        viewModelScope.launch(
            ResultSimpleExceptionHandler(
                this,
                true,
                true,
                resultSimpleData
            )
        ) {
            val response = ApiHelper.instance.apiService().getPlanDetailCount(
               planId
            )
            if (response != null) {
                // when false, the whole body is parsed instead of the "result" field
                val parseSuc = true
                val json = response.string()
                val jsonObject = JSONObject(json)
                val result: RSMap? = if (!parseSuc) {
                    try {
                        ApiHelper.instance.gson().fromJson<RSMap>(json, ResultSimpleTypeToken().type)
                    } catch (e: Exception) {
                        throw e
                    }
                } else {
                    if (!jsonObject.optBoolean("status")) {
                        throw Throwable(
                            jsonObject.optString(
                                "msg",
                                ResUtils.getString(R.string.response_return_error)
                            )
                        )
                    }
                    val resultJson = jsonObject.optString("result")
                    if (TextUtils.isEmpty(resultJson)) {
                        null
                    } else {
                        try {
                            ApiHelper.instance.gson()
                                .fromJson<RSMap>(resultJson, ResultSimpleResultTypeToken().type)
                        } catch (e: Exception) {
                            throw e
                        }
                    }
                }
                // As with the detail load, a missing "result" is published as success with null
                // data.
                resultSimpleData.value = LiveResult<RSMap>(data = result, status = true)
            }
        }
    }

    /**
     * Posts LiveResult(false, message, null) to resultSimpleData-style LiveData when the summary
     * request fails with a non-empty error text.
     */
    class ResultSimpleExceptionHandler(
        private val vm: BaseVM,
        private val logError: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveResult<RSMap>>
    ) : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            val error = vm.parseException(exception, logError, false)
            if (TextUtils.isEmpty(error)) {
                return
            }
            if (showToast) {
                ToastUtils.show(App.getInstance(), error)
            }
            data.value =
                LiveResult<RSMap>(false, error ?: "", null)
        }
    }

    /**
     * 审批计划
     */
    fun reviewPlan(planId: String, beianStatus: String, reason: String) {
        // Submits an approval decision; the outcome or failure lands in reviewData.
        viewModelScope.launch(
            ReviewExceptionHandler(
                this,
                true,
                true,
                reviewData
            )
        ) {
            // The "reason" key is added only when a non-empty reason is given, so e.g. reason ""
            // sends just id and beianStatus.
            val params = if (!TextUtils.isEmpty(reason)) {
                mapOf(
                    "id" to planId,
                    "beianStatus" to beianStatus,
                    "reason" to reason
                )
            } else {
                mapOf(
                    "id" to planId,
                    "beianStatus" to beianStatus
                )
            }
            // The map is turned into a request body by ApiHelper.toRequestBody and posted as the
            // approval.
            val response = ApiHelper.instance.apiService().approvePlan(
                ApiHelper.instance.toRequestBody(params)
            )
            if (response != null) {
                // when false, the whole body is parsed instead of the "result" field
                val parseSuc = true
                val json = response.string()
                val jsonObject = JSONObject(json)
                val result: Boolean? = if (!parseSuc) {
                    try {
                        ApiHelper.instance.gson().fromJson<Boolean>(json, BooleanTypeToken().type)
                    } catch (e: Exception) {
                        throw e
                    }
                } else {
                    if (!jsonObject.optBoolean("status")) {
                        throw Throwable(
                            jsonObject.optString(
                                "msg",
                                ResUtils.getString(R.string.response_return_error)
                            )
                        )
                    }
                    val resultJson = jsonObject.optString("result")
                    // A missing "result" gives a null Boolean, which is still published with
                    // status true.
                    if (TextUtils.isEmpty(resultJson)) {
                        null
                    } else {
                        try {
                            ApiHelper.instance.gson()
                                .fromJson<Boolean>(resultJson, BooleanResultTypeToken().type)
                        } catch (e: Exception) {
                            throw e
                        }
                    }
                }
                // Observers should rely on status for success; data is the server's Boolean or
                // null.
                reviewData.value = LiveResult<Boolean>(data = result, status = true)
            }
        }
    }

    /**
     * Handles failures of reviewPlan by posting LiveResult(false, message, null), toasting first
     * when showToast is true.
     */
    class ReviewExceptionHandler(
        private val vm: BaseVM,
        private val logError: Boolean,
        private val showToast: Boolean,
        private val data: MutableLiveData<LiveResult<Boolean>>
    ) : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            val error = vm.parseException(exception, logError, false)
            if (TextUtils.isEmpty(error)) {
                return
            }
            if (showToast) {
                ToastUtils.show(App.getInstance(), error)
            }
            data.value =
                LiveResult<Boolean>(false, error ?: "", null)
        }
    }


    /**
     * Gson needs a TypeToken subclass to keep generic type arguments past erasure; each pair here
     * captures the same type, one for the whole-body branch and one for the "result" branch.
     */
    class PageRecordsTypeToken : TypeToken<PageResult<RSMap>>()
    class PageRecordsResultTypeToken : TypeToken<PageResult<RSMap>>()
    class PageResultTypeToken : TypeToken<PageResult<RSMap>>()
    class PageResultResultTypeToken : TypeToken<PageResult<RSMap>>()
    class RSMapTypeToken : TypeToken<RSMap>()
    class RSMapResultTypeToken : TypeToken<RSMap>()
    class ResultSimpleTypeToken : TypeToken<RSMap>()
    class ResultSimpleResultTypeToken : TypeToken<RSMap>()
    class BooleanTypeToken : TypeToken<Boolean>()
    class BooleanResultTypeToken : TypeToken<Boolean>()
}
