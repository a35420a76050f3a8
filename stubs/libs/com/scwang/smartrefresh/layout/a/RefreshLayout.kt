/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): RefreshLayout is the same
 * type as the given refresh layout interface i, under its plain name for the Kotlin screens that
 * import it so.
 */
package com.scwang.smartrefresh.layout.a

typealias RefreshLayout = i
