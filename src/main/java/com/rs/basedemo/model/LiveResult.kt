package com.rs.basedemo.model

/**
 * Live Data 结果
 * @param T 特定的返回类型
 * @property data T? 数据，若空代表本次加载失败
 */
data class LiveResult<T>(var isSuc: Boolean = true, var errorMessage: String = "", var data: T? = null)
