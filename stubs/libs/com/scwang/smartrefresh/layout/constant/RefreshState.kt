/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): RefreshState is the same
 * type as the state enum b.b_2, under its plain name for the Kotlin screens that import it so.
 */
package com.scwang.smartrefresh.layout.constant

typealias RefreshState = com.scwang.smartrefresh.layout.b.b_2
