package com.rs.basedemo.model

/**
 * 分页结果
 * @param T 记录类型
 * @property records List<T> 本页记录，缺省为空列表
 * @property current Int 当前页码（从1开始）
 * @property pages Int 总页数，current >= pages 即最后一页（无记录时 pages 为 0）
 */
class PageResult<T>(val records: List<T> = emptyList(), val current: Int = 0, val pages: Int = 0)
