package com.rs.basedemo.model

/**
 * Live Data 刷新结果
 * @param T 特定的返回类型
 * @property data List<T>? 列表数据集，若空代表本次刷新/加载更多失败
 * @property isRefresh Boolean 标识本次调用是刷新还是加载更多，true - 刷新，false - 加载更多
 * @property isEnd Boolean 列表是否已经加载到末尾
 * @property tag Any? tag对象，可以由调用方使用，实现额外的功能
 */
data class LiveRefreshResult<out T>(val isSuc: Boolean = true, val errorMessage: String = "",
                                    val data: List<T>? = null,
                                    val isRefresh: Boolean = true,
                                    val isEnd: Boolean = false, val tag: Any? = null)
