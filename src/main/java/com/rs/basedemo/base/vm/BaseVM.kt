/*
 * ViewModel base that keeps a page counter for paged loading and runs coroutines in viewModelScope
 * with a shared exception handler. launch runs the block and then onComplete; if the block throws,
 * the handler maps the throwable to a message through parseException, calls onError only when that
 * message is non-empty, and then still calls onComplete. HTTP 401 can also notify UserSession of a
 * login elsewhere.
 */
package com.rs.basedemo.base.vm

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jxbpxh.edu.R
import com.rs.basedemo.base.ResUtils.ResStringUtils
import com.rs.basedemo.base.session.UserSession
import com.rs.basedemo.util.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.CancellationException

open class BaseVM : ViewModel() {
    private var page = 1
    val pageSize = 20
    
    /**
     * reset returns 1; otherwise the counter advances, so after a reset successive calls return 2,
     * 3, 4.
     */
    open fun updatePage(reset: Boolean): Int {
        if (reset) {
            page = 1
        } else {
            page += 1
        }
        return page
    }
    
    open fun launch(
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        logoutOnExpire: Boolean = true
    ) {
        viewModelScope.launch(
            LaunchExceptionHandler(
                this,
                logoutOnExpire,
                onError,
                onComplete
            )
        ) {
            block()
            onComplete?.invoke()
        }
    }
    
    private class LaunchExceptionHandler(
        private val vm: BaseVM,
        private val logoutOnExpire: Boolean,
        private val onError: ((Throwable) -> Unit)?,
        private val onComplete: (() -> Unit)?
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        
        override fun handleException(context: CoroutineContext, throwable: Throwable) {
            // rethrow is false here so the handler itself never throws; a cancellation yields
            // null, which skips onError but still runs onComplete.
            val errMsg = vm.parseException(throwable, logoutOnExpire, false)
            
            if (!TextUtils.isEmpty(errMsg)) {
                onError?.invoke(throwable)
            }
            onComplete?.invoke()
        }
    }
    
    /**
     * 根据异常定位到对应错误信息
     * @param exception Throwable
     * @param logoutOnExpire Boolean
     * @param rethrow Boolean
     * @return String?
     */
    fun parseException(
        exception: Throwable,
        logoutOnExpire: Boolean = true,
        rethrow: Boolean = false
    ): String? {
        exception.printStackTrace()
        // Cancellation counts as no error: null is returned before any mapping, even when rethrow
        // is true.
        if (exception is CancellationException) {
            Logger.debug("协程被取消--不处理")
            return null
        }
        
        // Branches are tested in order, so specific types win; a throwable with an empty message
        // gets the unknown-error string, otherwise its own message is used.
        val msg: String? = when {
            exception is HttpException -> getErrorMessage(exception, logoutOnExpire)
            exception is ConnectException -> ResStringUtils.getString(R.string.connect_error)//连接错误
            exception is UnknownHostException -> ResStringUtils.getString(
                R.string.net_connection_error
            )//未能解析主机
            exception is InterruptedIOException -> ResStringUtils.getString(R.string.connect_timeout)//请求超时
            exception is com.google.gson.JsonParseException -> ResStringUtils.getString(R.string.parse_error)//解析错误
            exception is JSONException -> ResStringUtils.getString(R.string.parse_error)//解析错误
            exception is ParseException -> ResStringUtils.getString(R.string.parse_error)//解析错误
            TextUtils.isEmpty(exception.message) -> ResStringUtils.getString(R.string.unknown_error)//未知错误
            else -> exception.message //错误信息
        }
        if (rethrow) {
            // With rethrow set, the mapped message reaches the caller inside a new Throwable
            // instead of as a return value.
            throw Throwable(msg)
        }
        return msg
    }
    
    private fun getErrorMessage(e: HttpException, logoutOnExpire: Boolean): String {
        // The default message depends on the status: 400 and 401 each have their own string, every
        // other code gets the bad-network string.
        var errorMessage = if (e.code() == 400) {
            ResStringUtils.getString(R.string.login_expire)
        } else if (e.code() == 401) {
            ResStringUtils.getString(R.string.other_login)
        } else {
            ResStringUtils.getString(R.string.bad_network)
        }
        try {
            val error: String
            // Only a 401 triggers the session callback, and only when logoutOnExpire is set.
            if (logoutOnExpire && e.code() == 401) {
                UserSession.getInstance().onLoggedInElsewhere()
            }

            if (e.code() == 400 || e.code() == 401) {
                //接口400/401返回json数据，直接解析为字符串
                error = e.response()?.errorBody()?.string() ?: ""
                // An empty or non-JSON body makes JSONObject throw, which the catch below absorbs,
                // keeping the default message; a body with an error_description field replaces the
                // default with that text.
                val obj = JSONObject(error)
                errorMessage = obj.optString("error_description", errorMessage)
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
        return errorMessage
    }
    
}
