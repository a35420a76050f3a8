/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): told by the AppBarLayout
 * helper (DesignUtil) whether a refresh (app bar fully expanded) and a load-more (app bar fully
 * collapsed) may start from the content's current position.
 */
package com.scwang.smartrefresh.layout.c;

public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
