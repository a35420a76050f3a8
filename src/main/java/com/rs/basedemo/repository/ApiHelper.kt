/*
 * Holds one shared instance that hands out a lazily built ApiService and JSON helper, and unwraps
 * the server's status/msg/result envelope. FileVm relies on it for every request.
 */
package com.rs.basedemo.repository

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jxbpxh.edu.R
import com.rs.basedemo.base.ResUtils
import com.rs.basedemo.repository.api.ApiService
import com.rs.basedemo.repository.http.RetrofitClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

class ApiHelper private constructor() {
    companion object {
        val instance = ApiHelper()
        /**
         * Kotlin's default lazy is synchronized, so each object is built once on first use, even
         * under concurrent first calls.
         */
        private val commonApiLazy = lazy {
            RetrofitClient.getInstance().create(ApiService::class.java)
        }
        private val gsonLazy = lazy {
            GsonBuilder().serializeNulls().create()
        }

        // The same members on the class itself, for callers that write ApiHelper.commonApi,
        // ApiHelper.getGson() or ApiHelper.toRequestBody(map).
        @get:JvmName("commonApiValue")
        val commonApi: ApiService get() = instance.getCommonApi()
        @get:JvmName("gsonValue")
        val gson: Gson get() = instance.getGson()
        fun getCommonApi(): ApiService = instance.getCommonApi()
        fun getGson(): Gson = instance.getGson()
        fun toRequestBody(o: Any): RequestBody = instance.toRequestBody(o)
    }
    /**
     * 对象转RequestBody
     */
    fun toRequestBody(o: Any): RequestBody {
        val params = getGson().toJson(o)
        return params.toRequestBody("application/json".toMediaType())
    }
    /**
     * 通用接口Api
     */
    fun getCommonApi(): ApiService = commonApiLazy.value

    fun getGson(): Gson = gsonLazy.value

    // Other names callers use for the same objects.
    @get:JvmName("commonApiValue")
    val commonApi: ApiService get() = getCommonApi()
    @get:JvmName("gsonValue")
    val gson: Gson get() = getGson()
    fun apiService(): ApiService = getCommonApi()
    fun gson(): Gson = getGson()
    fun getRequestBody(o: Any): RequestBody = toRequestBody(o)

    /**
     * 解析响应结果
     *
     * @param response
     * @param checkOut 是否校验有无异常
     */
    fun parseResponse(
        response: ResponseBody,
        checkOut: Boolean,
    ): JSONObject? {
        // string() consumes the body, so a response can be parsed only once.
        val responseObj = JSONObject(response.string())
        return if (checkOut) { //校验是否返回异常
            // optBoolean returns false when status is missing, so such replies also throw.
            if (!responseObj.optBoolean("status")) {
                val showError = responseObj.optString(
                    "msg",
                    ResUtils.ResStringUtils.getString(R.string.response_return_error)
                )
                throw Throwable(showError)
            }
            // Returns null when result is absent or not an object; without checkOut the whole
            // envelope is returned.
            responseObj.optJSONObject("result")
        } else {
            responseObj
        }
    }

}
