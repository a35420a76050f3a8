/*
 * Backs the video-learning screen with a set of independent network calls, each posting its
 * outcome to its own LiveData field for the screen to observe. Every public method builds its
 * parameters, launches a coroutine in viewModelScope with an inline exception handler, and awaits
 * one endpoint of the common API. The reply text is read as a JSON envelope: a false or missing
 * "status" throws the "msg" text, while a true status decodes the "result" field with Gson into
 * the type that LiveData carries. Thrown errors end in the handler, which turns them into a
 * message, usually shows a toast, and posts a failed LiveResult. The methods share no state except
 * the paging counters inherited from BaseVM, which only getVideoList reads, so the order of calls
 * is left to the caller.
 */
package com.rs.basedemo.ui.video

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
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import org.json.JSONObject

/**
 * Each LiveData below is written by exactly one method, so an observer of a given field only ever
 * sees the outcome of that method's calls, success or failure.
 */
class VideoVm : BaseVM() {
    private val typeIdC = "100381"
    val typeIdA = "100383"
    val typeIdB = "100384"
    val learnedStatus = "161101"
    val notLearnedStatus = "161102"

    /**
     * Carries isRefresh and isEnd with every page, so the list screen can tell a first-page reload
     * from an appended page and know when to stop loading more.
     */
    val videoListState = MutableLiveData<LiveRefreshResult<RSMap>>()
    val videoInfo = MutableLiveData<LiveResult<RSMap>>()
    /**
     * Holds the string decoded from the "result" of the saveTrainingRecord call made by
     * initLearnLogId, or null when the reply has no result.
     */
    val learnLogId = MutableLiveData<LiveResult<String>>()
    val saveUpdateLearnLogState = MutableLiveData<LiveResult<Boolean>>()
    val captureRuleState = MutableLiveData<LiveResult<RSMap>>()
    val saveFacePicState = MutableLiveData<LiveResult<Boolean>>() //存储下一次抓拍照片到接口
    val updateFacePicState = MutableLiveData<LiveResult<Boolean>>() //修改下一次抓拍照片到接口
    val submitFaceCompareState = MutableLiveData<LiveResult<String>>() //提交对比抓拍&用户人像
    val compareResultState = MutableLiveData<LiveResult<Boolean>>() //查询比对结果
    val isLearnedVideoFullState = MutableLiveData<LiveResult<Boolean>>() //判断单次视频学习结束

    /**
     * 判断单次视频视频学习结束
     */
    fun isLearnedVideoFull(planId: String, videoId: String, videoHour: String) {
        // Sent as the request body built by getRequestBody, unlike getCompareResult and
        // getCaptureRule, which pass their values to the API method directly.
        val params = mapOf(
            "planId" to planId,
            "videoId" to videoId,
            "videoHour" to videoHour
        )
        // The anonymous object is both a context element keyed by CoroutineExceptionHandler and
        // the handler itself, so launch installs it as this coroutine's handler. Failed requests
        // and the throw for a false status therefore end here instead of crashing the app, and
        // viewModelScope cancels the work when the ViewModel is cleared.
        viewModelScope.launch(object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(ctx: CoroutineContext, e: Throwable) {
                // Whether a message comes back depends on parseException in BaseVM; when it
                // returns null or empty, nothing is toasted or posted, and observers of this field
                // get no signal that the call failed.
                val message = parseException(e, true, false)
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(App.getInstance(), message)
                    // A failed LiveResult carries the message and a null result, so observers
                    // should check the success flag before reading result.
                    isLearnedVideoFullState.value = LiveResult(false, message ?: "", null)
                }
            }
        }) {
            // The API call suspends here; if it returns null, the safe-call chain below skips the
            // whole block and this LiveData is not updated at all.
            val data =
                ApiHelper.instance.getCommonApi().checkVideoFullyLearned(ApiHelper.instance.getRequestBody(params))
            // The reply is read once as text and parsed with org.json; malformed text throws a
            // JSONException, which the handler above reports like any other failure.
            data?.string()
                ?.apply {
                    val json = JSONObject(this)
                    // optBoolean yields false when "status" is absent or not a boolean, so a reply
                    // without that key is treated as an error, not as success.
                    val result: Boolean? = if (!json.optBoolean("status")) {
                        // The string resource is used only when "msg" is absent from the reply.
                        val errorMsg = json.optString(
                            "msg", ResUtils.ResStringUtils.getString(R.string.response_return_error)
                        )
                        // Throwing here, rather than posting directly, sends server-side errors
                        // down the same handler path as network errors, so both get the same toast
                        // and failed LiveResult.
                        throw Throwable(errorMsg)
                    } else {
                        // optString returns an empty string when "result" is missing, which the
                        // next check turns into a null result instead of a Gson parse.
                        val resultJson = json.optString("result")
                        if (TextUtils.isEmpty(resultJson)) {
                            null
                        } else {
                            // Example: a reply of {"status":true,"result":true} gives resultJson
                            // "true", which Gson decodes to the Boolean true.
                            ApiHelper.instance.getGson().fromJson(
                                resultJson, object : TypeToken<Boolean>() {}.type
                            )
                        }
                    }
                    // Posted as success even when result is null, so a true status with no result
                    // still counts as success.
                    isLearnedVideoFullState.value = LiveResult(true, result = result)
                }
        }
    }

    /**
     * 存储当前抓拍照片到接口
     */
    fun saveFacePic(
        userId: String,
        collectPicKey: String,
        collectPicTime: String,
        planId: String
    ) {
        // Same envelope handling as isLearnedVideoFull; only the endpoint and these four keys
        // differ.
        val params = mapOf(
            "userId" to userId,
            "collectPicKey" to collectPicKey,
            "collectPicTime" to collectPicTime,
            "planId" to planId
        )
        // Reports failure with a toast and a failed LiveResult on saveFacePicState, as the other
        // handlers do for their own fields.
        viewModelScope.launch(object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(ctx: CoroutineContext, e: Throwable) {
                val message = parseException(e, true, false)
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(App.getInstance(), message)
                    saveFacePicState.value = LiveResult(false, message ?: "", null)
                }
            }
        }) {
            // saveOneCollectPic takes userId where updateFacePic sends collectId; the rest of the
            // body is the same.
            val data = ApiHelper.instance.getCommonApi().saveOneCollectPic(ApiHelper.instance.getRequestBody(params))
            data?.string()
                ?.apply {
                    val json = JSONObject(this)
                    val result: Boolean? = if (!json.optBoolean("status")) {
                        val errorMsg = json.optString(
                            "msg", ResUtils.ResStringUtils.getString(R.string.response_return_error)
                        )
                        throw Throwable(errorMsg)
                    } else {
                        val resultJson = json.optString("result")
                        if (TextUtils.isEmpty(resultJson)) {
                            null
                        } else {
                            ApiHelper.instance.getGson().fromJson(
                                resultJson, object : TypeToken<Boolean>() {}.type
                            )
                        }
                    }
                    // The decoded Boolean is passed on as-is, so observers must tell a false
                    // result from a null one themselves.
                    saveFacePicState.value = LiveResult(true, result = result)
                }
        }
    }

    /**
     * 修改下一次抓拍照片
     */
    fun updateFacePic(
        collectId: String,
        collectPicKey: String,
        collectPicTime: String,
        planId: String
    ) {
        // Sends collectId in place of userId; the other three keys match saveFacePic.
        val params = mapOf(
            "collectId" to collectId,
            "collectPicKey" to collectPicKey,
            "collectPicTime" to collectPicTime,
            "planId" to planId
        )
        viewModelScope.launch(object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(ctx: CoroutineContext, e: Throwable) {
                val message = parseException(e, true, false)
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(App.getInstance(), message)
                    updateFacePicState.value = LiveResult(false, message ?: "", null)
                }
            }
        }) {
            // Same parse-and-post sequence as saveFacePic, writing to updateFacePicState instead.
            val data = ApiHelper.instance.getCommonApi().updateFace(ApiHelper.instance.getRequestBody(params))
            data?.string()
                ?.apply {
                    val json = JSONObject(this)
                    val result: Boolean? = if (!json.optBoolean("status")) {
                        val errorMsg = json.optString(
                            "msg", ResUtils.ResStringUtils.getString(R.string.response_return_error)
                        )
                        throw Throwable(errorMsg)
                    } else {
                        val resultJson = json.optString("result")
                        if (TextUtils.isEmpty(resultJson)) {
                            null
                        } else {
                            ApiHelper.instance.getGson().fromJson(
                                resultJson, object : TypeToken<Boolean>() {}.type
                            )
                        }
                    }
                    updateFacePicState.value = LiveResult(true, result = result)
                }
        }
    }

    /**
     * 提交对比抓拍&用户人像
     */
    fun submitFaceCompare(
        learnLogId: String, userId: String, captureTime: String,
        buId: String, fileKey: String, tag: String, name: String
    ) {
        // Typed Any because one entry is a nested map, not a string.
        val params = mutableMapOf<String, Any>()
        params["learnLogId"] = learnLogId
        params["userId"] = userId
        params["captureTime"] = captureTime
        // The four file fields are grouped under one "sysFileVo" key, not sent as top-level keys.
        params["sysFileVo"] = mapOf("buId" to buId, "fileKey" to fileKey, "tag" to tag, "name" to name)
        viewModelScope.launch(object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(ctx: CoroutineContext, e: Throwable) {
                val message = parseException(e, true, false)
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(App.getInstance(), message)
                    submitFaceCompareState.value = LiveResult(false, message ?: "", null)
                }
            }
        }) {
            // Awaits submitFaceCompareQueue; the "result" of its reply is decoded as a String.
            val data =
                ApiHelper.instance.getCommonApi().submitFaceCompareQueue(ApiHelper.instance.getRequestBody(params))
            data?.string()
                ?.apply {
                    val json = JSONObject(this)
                    val result: String? = if (!json.optBoolean("status")) {
                        val errorMsg = json.optString(
                            "msg", ResUtils.ResStringUtils.getString(R.string.response_return_error)
                        )
                        throw Throwable(errorMsg)
                    } else {
                        val resultJson = json.optString("result")
                        if (TextUtils.isEmpty(resultJson)) {
                            null
                        } else {
                            ApiHelper.instance.getGson().fromJson(
                                resultJson, object : TypeToken<String>() {}.type
                            )
                        }
                    }
                    // The posted String is whatever the server returned in "result", or null when
                    // that field is empty or missing.
                    submitFaceCompareState.value = LiveResult(true, result = result)
                }
        }
    }

    /**
     * 查询比对结果
     */
    fun getCompareResult(compareId: String) {
        // Only the id is needed, so no request body is built.
        viewModelScope.launch(object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(ctx: CoroutineContext, e: Throwable) {
                val message = parseException(e, true, false)
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(App.getInstance(), message)
                    compareResultState.value = LiveResult(false, message ?: "", null)
                }
            }
        }) {
            // compareId goes straight to the API method; how it is placed in the request is
            // decided by that method's declaration.
            val data = ApiHelper.instance.getCommonApi().getCompareResult(compareId)
            data?.string()
                ?.apply {
                    val json = JSONObject(this)
                    val result: Boolean? = if (!json.optBoolean("status")) {
                        val errorMsg = json.optString(
                            "msg", ResUtils.ResStringUtils.getString(R.string.response_return_error)
                        )
                        throw Throwable(errorMsg)
                    } else {
                        val resultJson = json.optString("result")
                        if (TextUtils.isEmpty(resultJson)) {
                            null
                        } else {
                            ApiHelper.instance.getGson().fromJson(
                                resultJson, object : TypeToken<Boolean>() {}.type
                            )
                        }
                    }
                    // Posts the decoded Boolean, or null when the reply has no "result".
                    compareResultState.value = LiveResult(true, result = result)
                }
        }
    }

    /**
     * 保存&修改学习记录到接口
     * learningLogId:id
     * finished //是否学习完成
     */
    fun saveUpdateLearnLog(
        learningLogId: String,
        userId: String,
        videoId: String,
        planId: String,
        studyLengthSec: Long,
        studyTime: String,
        studyTimeEnd: Long,
        finished: String
    ) {
        // Parameter and key names differ: studyLengthSec is sent as "studyLength" and studyTimeEnd
        // as "totalDuration"; finished stays a String.
        val params = mapOf(
            "learningLogId" to learningLogId,
            "userId" to userId,
            "videoId" to videoId,
            "planId" to planId,
            "studyLength" to studyLengthSec,
            "studyTime" to studyTime,
            "totalDuration" to studyTimeEnd,
            "finished" to finished
        )
        viewModelScope.launch(object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            // Unlike the other handlers, this one shows no toast; a failure only reaches observers
            // of saveUpdateLearnLogState.
            override fun handleException(ctx: CoroutineContext, e: Throwable) {
                val message = parseException(e, true, false)
                if (!TextUtils.isEmpty(message)) {
                    saveUpdateLearnLogState.value = LiveResult(false, message ?: "", null)
                }
            }
        }) {
            // Awaits saveLearningRecordFlow with the JSON body built above.
            val data = ApiHelper.instance.getCommonApi().saveLearningRecordFlow(ApiHelper.instance.getRequestBody(params))
            data?.string()
                ?.apply {
                    val json = JSONObject(this)
                    val result: Boolean? = if (!json.optBoolean("status")) {
                        val errorMsg = json.optString(
                            "msg", ResUtils.ResStringUtils.getString(R.string.response_return_error)
                        )
                        throw Throwable(errorMsg)
                    } else {
                        val resultJson = json.optString("result")
                        if (TextUtils.isEmpty(resultJson)) {
                            null
                        } else {
                            ApiHelper.instance.getGson().fromJson(
                                resultJson, object : TypeToken<Boolean>() {}.type
                            )
                        }
                    }
                    // Success is posted whenever status is true, with the decoded Boolean or null.
                    saveUpdateLearnLogState.value = LiveResult(true, result = result)
                }
        }
    }


    /**
     * 查询抓拍规则
     */
    fun getCaptureRule(id: String, videoId: String) {
        // The handler reports failures on captureRuleState with a toast, like the other calls.
        viewModelScope.launch(object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(ctx: CoroutineContext, e: Throwable) {
                val message = parseException(e, true, false)
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(App.getInstance(), message)
                    captureRuleState.value = LiveResult(false, message ?: "", null)
                }
            }
        }) {
            // The map goes to getCaptureRule as it is, not through getRequestBody.
            val data = ApiHelper.instance.getCommonApi().getCaptureRule(
                HashMap<String, Any>().apply {
                    put("id", id)
                    // An empty videoId is left out rather than sent blank. For example, id "7"
                    // with videoId "" sends only {"id":"7"}.
                    if (!TextUtils.isEmpty(videoId)) {
                        put("videoId", videoId)
                    }
                }
            )
            data?.string()
                ?.apply {
                    val json = JSONObject(this)
                    val result: RSMap? = if (!json.optBoolean("status")) {
                        val errorMsg = json.optString(
                            "msg", ResUtils.ResStringUtils.getString(R.string.response_return_error)
                        )
                        throw Throwable(errorMsg)
                    } else {
                        val resultJson = json.optString("result")
                        if (TextUtils.isEmpty(resultJson)) {
                            null
                        } else {
                            // The rule comes back as an RSMap, so its keys are read by the caller,
                            // not here.
                            ApiHelper.instance.getGson().fromJson(
                                resultJson, object : TypeToken<RSMap>() {}.type
                            )
                        }
                    }
                    captureRuleState.value = LiveResult(true, result = result)
                }
        }
    }

    /**
     * 记录学习记录表中当前记录的Id
     */
    fun initLearnLogId(
        userId: String,
        videoId: String,
        planId: String,
        lessonName: String,
        lessonOrder: Int,
        studyDuration: String
    ) {
        // lessonOrder stays an Int in the map, while the other values are strings.
        val params = mapOf(
            "userId" to userId,
            "videoId" to videoId,
            "planId" to planId,
            "lessonName" to lessonName,
            "lessonOrder" to lessonOrder,
            "studyDuration" to studyDuration
        )
        viewModelScope.launch(object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(ctx: CoroutineContext, e: Throwable) {
                val message = parseException(e, true, false)
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(App.getInstance(), message)
                    learnLogId.value = LiveResult(false, message ?: "", null)
                }
            }
        }) {
            // saveTrainingRecord answers with the record id as a String, which is posted to
            // learnLogId.
            val data = ApiHelper.instance.getCommonApi().saveTrainingRecord(ApiHelper.instance.getRequestBody(params))
            data?.string()
                ?.apply {
                    val json = JSONObject(this)
                    val result: String? = if (!json.optBoolean("status")) {
                        val errorMsg = json.optString(
                            "msg", ResUtils.ResStringUtils.getString(R.string.response_return_error)
                        )
                        throw Throwable(errorMsg)
                    } else {
                        val resultJson = json.optString("result")
                        if (TextUtils.isEmpty(resultJson)) {
                            null
                        } else {
                            ApiHelper.instance.getGson().fromJson(
                                resultJson, object : TypeToken<String>() {}.type
                            )
                        }
                    }
                    learnLogId.value = LiveResult(true, result = result)
                }
        }
    }

    /**
     * 网络学习列表接口（视频学习列表）
     */
    fun getVideoList(isRefresh: Boolean, trainId: String, userId: String, learnedStatus: String?) {
        // Failures post a LiveRefreshResult that keeps the isRefresh flag, so the screen can end
        // the right loading state, pull-to-refresh or load-more.
        viewModelScope.launch(object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(ctx: CoroutineContext, e: Throwable) {
                val message = parseException(e, true, false)
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(App.getInstance(), message)
                    videoListState.value = LiveRefreshResult(
                        false, message ?: "", isRefresh = isRefresh
                    )
                }
            }
        }) {
            // updatePage and pageSize come from BaseVM; the page number is taken from
            // updatePage(isRefresh) at request time. A null learnedStatus is sent as "", the
            // all-videos filter.
            val data = ApiHelper.instance.getCommonApi().getNetworkLearningList(
                updatePage(isRefresh).toString(), pageSize.toString(),
                trainId, userId, learnedStatus ?: ""
            )
            data?.string()
                ?.apply {
                    val json = JSONObject(this)
                    // Decoded as a PageResult so the paging fields current and pages are available
                    // next to the records.
                    val result: PageResult<RSMap>? = if (!json.optBoolean("status")) {
                        val errorMsg = json.optString(
                            "msg", ResUtils.ResStringUtils.getString(R.string.response_return_error)
                        )
                        throw Throwable(errorMsg)
                    } else {
                        val resultJson = json.optString("result")
                        if (TextUtils.isEmpty(resultJson)) {
                            null
                        } else {
                            ApiHelper.instance.getGson().fromJson(
                                resultJson, object : TypeToken<PageResult<RSMap>>() {}.type
                            )
                        }
                    }
                    //返回处理后的数据
                    if (result != null) {
                        // toList gives the screen its own list of this page's records; this local
                        // value hides the outer data for the rest of the block.
                        val data = result.records.toList()
                        // 最后一页的判断: current reaching pages, so an empty plan (current 1 of
                        // pages 0) ends paging too
                        val isEnd = result.current >= result.pages
                        videoListState.value = LiveRefreshResult(
                            true, isRefresh = isRefresh, result = data, isEnd = isEnd
                        )
                    } else {
                        // A true status with no "result" is reported as a failure carrying the
                        // no-data tip, without a toast, since it does not pass through the
                        // handler.
                        val msg =
                            ResUtils.ResStringUtils.getString(R.string.empty_loading_no_data_tip)
                        videoListState.value =
                            LiveRefreshResult(false, msg, isRefresh = isRefresh)
                    }
                }
        }
    }

    /**
     * 获取视频播放凭证
     */
    fun getVideoPlayAuth(videoId: String) {
        // A single-entry map, sent as a JSON body through getRequestBody.
        val params = mutableMapOf("videoId" to videoId)
        viewModelScope.launch(object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(ctx: CoroutineContext, e: Throwable) {
                val message = parseException(e, true, false)
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(App.getInstance(), message)
                    videoInfo.value = LiveResult(false, message ?: "", null)
                }
            }
        }) {
            // Awaits getVideoPlayAuth; the "result" of its reply is decoded as an RSMap.
            val data = ApiHelper.instance.getCommonApi().getVideoPlayAuth(ApiHelper.instance.getRequestBody(params))
            data?.string()
                ?.apply {
                    val json = JSONObject(this)
                    val result: RSMap? = if (!json.optBoolean("status")) {
                        val errorMsg = json.optString(
                            "msg", ResUtils.ResStringUtils.getString(R.string.response_return_error)
                        )
                        throw Throwable(errorMsg)
                    } else {
                        val resultJson = json.optString("result")
                        if (TextUtils.isEmpty(resultJson)) {
                            null
                        } else {
                            ApiHelper.instance.getGson().fromJson(
                                resultJson, object : TypeToken<RSMap>() {}.type
                            )
                        }
                    }
                    // Posts the decoded map, or null when the reply has no "result", to videoInfo
                    // for the player to read.
                    videoInfo.value = LiveResult(true, result = result)
                }
        }
    }
}
