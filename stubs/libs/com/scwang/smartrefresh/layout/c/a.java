/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): told by the AppBarLayout
 * helper (d.c_2) whether a refresh (app bar fully expanded) and a load-more (app bar fully
 * collapsed) may start from the content's current position (CoordinatorLayoutListener).
 */
package com.scwang.smartrefresh.layout.c;

public interface a {
    void h(boolean enableRefresh, boolean enableLoadMore);
}
