/*
 * Holds one shared instance that hands out a lazily built ApiService and JSON helper, and unwraps
 * the server's status/msg/result envelope. FileVm relies on it for every request.
 */
package com.rs.basedemo.repository

import b.c.b.f_2
import b.c.b.g_2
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
            RetrofitClient.getInstance().create2(ApiService::class.java)
        }
        private val gsonLazy = lazy {
            g_2().e().b()
        }
    }
    /**
     * 对象转RequestBody
     */
    fun toRequestBody(o: Any): RequestBody {
        val params = getGson().s(o)
        return params.toRequestBody("application/json".toMediaType())
    }
    /**
     * 通用接口Api
     */
    fun getCommonApi(): ApiService = commonApiLazy.value

    fun getGson(): f_2 = gsonLazy.value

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
