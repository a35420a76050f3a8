/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): the pull-to-refresh header
 * type (RefreshHeader). A header is a g_2 refresh component that the layout shows above its
 * content; it adds nothing to g_2.
 */
package com.scwang.smartrefresh.layout.a;

public interface f_2 extends g_2 {
}
