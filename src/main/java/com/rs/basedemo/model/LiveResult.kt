package com.rs.basedemo.model

/**
 * Live Data 结果
 * @param T 特定的返回类型
 * @property data T? 数据，若空代表本次加载失败
 */
data class LiveResult<T>(@get:JvmName("getIsSuc") var isSuc: Boolean = true, var errorMessage: String = "", var data: T? = null) {
    /**
     * The same fields under the names some callers pass: success or status for isSuc, msg for
     * errorMessage, result for data.
     */
    constructor(success: Boolean = true, msg: String = "", result: T? = null, status: Boolean = success, data: T? = result) :
            this(status, msg, data)

    /**
     * Function form of isSuc.
     */
    fun isSuc(): Boolean = isSuc
}
