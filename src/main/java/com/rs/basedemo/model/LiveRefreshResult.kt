package com.rs.basedemo.model

/**
 * Live Data 刷新结果
 * @param T 特定的返回类型
 * @property data List<T>? 列表数据集，若空代表本次刷新/加载更多失败
 * @property isRefresh Boolean 标识本次调用是刷新还是加载更多，true - 刷新，false - 加载更多
 * @property isEnd Boolean 列表是否已经加载到末尾
 * @property tag Any? tag对象，可以由调用方使用，实现额外的功能
 */
data class LiveRefreshResult<out T>(@get:JvmName("getIsSuc") val isSuc: Boolean = true, val errorMessage: String = "",
                                    val data: List<T>? = null,
                                    val isRefresh: Boolean = true,
                                    val isEnd: Boolean = false, val tag: Any? = null) {
    /**
     * The same fields under the names some callers pass: status for isSuc, msg for errorMessage,
     * result for data, isReFresh for isRefresh, isNoMore for isEnd.
     */
    constructor(status: Boolean = true, msg: String = "", result: List<T>? = null,
                isReFresh: Boolean = true, isNoMore: Boolean = false,
                data: List<T>? = result, isRefresh: Boolean = isReFresh, isEnd: Boolean = isNoMore) :
            this(status, msg, data, isRefresh, isEnd)

    /**
     * Function form of isSuc.
     */
    fun isSuc(): Boolean = isSuc
}
