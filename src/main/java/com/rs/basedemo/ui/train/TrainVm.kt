/*
 * Loads a training certificate and the signed-in user's training history from ApiHelper.commonApi
 * and copies a cached PDF into the public Downloads folder. Both network calls unwrap a JSON
 * envelope with status, msg and result fields and post a LiveResult to their own LiveData. A
 * failure in either call throws inside the coroutine, and the matching error handler then shows a
 * toast and posts a failed LiveResult. Observers should attach through the getters before the
 * fetch methods are called.
 */
package com.rs.basedemo.ui.train

import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.jxbpxh.edu.R
import com.rs.basedemo.base.App
import com.rs.basedemo.base.res.ResStringUtils
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.base.vm.BaseVM
import com.rs.basedemo.model.LiveResult
import com.rs.basedemo.model.RSMap
import com.rs.basedemo.repository.ApiHelper
import com.rs.basedemo.util.DateUtils
import com.rs.basedemo.util.FileUtil
import com.rs.basedemo.util.Logger
import com.rs.basedemo.util.ToastUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 培训证书Vm
 */
class TrainVm : BaseVM() {

    /**
     * Holds the latest history outcome, either the parsed list or a failure message. It is filled
     * by getHistory or by HistoryErrorHandler.
     */
    private val historyLiveData = MutableLiveData<LiveResult<List<RSMap>>>()
    private val certificateLiveData = MutableLiveData<LiveResult<RSMap>>()

    /**
     * Reads the fixed cache file temp.pdf, so that file must already have been written there. The
     * copy runs on the IO dispatcher, then switches to Main for the toast and the media scan.
     * onError and onFinally are handed to BaseVM.launch.
     */
    fun copyPdfFile(onError: ((Throwable) -> Unit)?, onFinally: (() -> Unit)?) {
        launch({
            withContext(Dispatchers.IO){
                val downLoadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val tempFile = File(App.getInstance().externalCacheDir,"temp.pdf")
                // The target name carries a timestamp down to the second, so copies made in
                // different seconds get different names.
                val fileName = "培训证明${DateUtils.format("yyyy_MM_dd_HH_mm_ss")}.pdf"
                val isCopy = FileUtil.copyFile(tempFile.absolutePath,downLoadPath.absolutePath,fileName)
                //复制文件完成
                withContext(Dispatchers.Main){
                    if (isCopy){
                        ToastUtils.showToast(App.getInstance(),"证明已经保存到下载目录")
                        //发起广播更新
                        MediaScannerConnection.scanFile(App.getInstance(), arrayOf(File(downLoadPath, fileName).absolutePath),
                            arrayOf("application/pdf")) { path, uri ->
                            Logger.info("path:${path}")
                        }
                    }else{
                        ToastUtils.showToast(App.getInstance(),"证明下载失败")
                    }
                }
            }
        }, onError, onFinally)
    }


    fun getCertificateLiveData(): MutableLiveData<LiveResult<RSMap>> = certificateLiveData
    /**
     * A null response posts nothing, so observers get no update. The LiveData is assigned directly
     * because viewModelScope runs on the main dispatcher.
     */
    fun getCertificate(userId: String,planId: String){
        val errorHandler = CertificateErrorHandler(this,true,true,certificateLiveData)

        viewModelScope.launch(errorHandler) {
            val response = ApiHelper.commonApi.getTrainingCertificate(userId, planId)
            val result: RSMap?
            if (response != null) {
                val body = response.string()
                val parseSuc = true
                result = if (parseSuc) {
                    //按 status/result 结构解析
                    val jsonObject = JSONObject(body)
                    // optBoolean gives false when status is missing. For example,
                    // {"status":false,"msg":"x"} throws Throwable("x"). CertificateErrorHandler
                    // then toasts "x" and posts success=false.
                    if (jsonObject.optBoolean("status")){
                        //返回状态成功
                        val mapText = jsonObject.optString("result")
                        // optString returns an empty string when result is absent. That case still
                        // posts success=true with a null result.
                        if (TextUtils.isEmpty(mapText)) {
                            //没有返回数据
                            null
                        } else {
                            ApiHelper.gson.fromJson(mapText, RSMapResultType().type)
                        }
                    }else{
                        //返回状态失败，获取错误信息
                        val errorStr = jsonObject.optString("msg",ResStringUtils.getString(R.string.response_return_error))
                        throw Throwable(errorStr)
                    }
                }else{
                    ApiHelper.gson.fromJson(body, SingleRSMapType().type)
                }
                certificateLiveData.value = LiveResult(success = true, result = result)
            }
        }
    }

    /**
     * Catches any exception left uncaught in getCertificate's coroutine and turns it into text
     * through BaseVM.parseException. When that text is empty, nothing is toasted or posted.
     */
    class CertificateErrorHandler(private val vm: BaseVM, private val parseSuc: Boolean, private val showToast: Boolean, private val liveData: MutableLiveData<LiveResult<RSMap>>):
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler{

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val errorStr = vm.parseException(exception,parseSuc,false)
            if (!TextUtils.isEmpty(errorStr)){
                if (showToast){
                    ToastUtils.showToast(App.getInstance(),errorStr)
                }
                liveData.value = LiveResult(success = false, msg = errorStr?:"", result = null)
            }
        }

    }


    fun getHistoryLiveData(): MutableLiveData<LiveResult<List<RSMap>>> = historyLiveData

    fun getHistory(){

        val errorHandler = HistoryErrorHandler(this,true,true, historyLiveData)

        viewModelScope.launch(errorHandler) {
            // The request body is built from these two string pairs. userId is read from the
            // session at call time.
            val params = mapOf("state" to "1", "userId" to UserSession.getInstance().userId)
            val response = ApiHelper.commonApi.listTrainingHistory(ApiHelper.toRequestBody(params))
            val result: List<RSMap>?
            if (response != null) {
                val body = response.string()
                val parseSuc = true
                result = if (parseSuc) {
                    //按 status/result 结构解析
                    val jsonObject = JSONObject(body)
                    if (jsonObject.optBoolean("status")){
                        //返回状态成功
                        val arrString = jsonObject.optString("result")
                        if (TextUtils.isEmpty(arrString)) {
                            //没有返回数据
                            null
                        } else {
                            // Gson needs the TypeToken subclass here, because List<RSMap> loses
                            // its element type at runtime.
                            ApiHelper.gson.fromJson(arrString, RSMapListResultType().type)
                        }
                    }else{
                        //返回状态失败，获取错误信息
                        val errorStr = jsonObject.optString("msg",ResStringUtils.getString(R.string.response_return_error))
                        throw Throwable(errorStr)
                    }
                }else{
                    ApiHelper.gson.fromJson(body, RSMapListType().type)
                }
                historyLiveData.value = LiveResult(success = true, result = result)
            }
        }
    }

    /**
     * Works like CertificateErrorHandler but posts to the list-typed history LiveData. A separate
     * class is needed because the LiveData element types differ.
     */
    class HistoryErrorHandler(private val vm: BaseVM, private val parseSuc: Boolean, private val showToast: Boolean, private val liveData: MutableLiveData<LiveResult<List<RSMap>>>):
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler{

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val errorStr = vm.parseException(exception,parseSuc,false)
            if (!TextUtils.isEmpty(errorStr)){
                if (showToast){
                    ToastUtils.showToast(App.getInstance(),errorStr)
                }
                liveData.value = LiveResult(success = false, msg = errorStr?:"", result = null)
            }
        }

    }

    /**
     * Each subclass captures its generic type argument so that Gson can read it through
     * reflection.
     */
    class SingleRSMapType: TypeToken<RSMap>()
    class RSMapListType: TypeToken<List<RSMap>>()
    class RSMapResultType: TypeToken<RSMap>()
    class RSMapListResultType: TypeToken<List<RSMap>>()
}
