/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): the load-more footer type. A
 * footer is a RefreshInternal component that the layout shows below its content; setNoMoreData
 * tells it whether every page has been loaded and returns whether it took the setting.
 */
package com.scwang.smartrefresh.layout.a;

public interface RefreshFooter extends RefreshInternal {
    boolean setNoMoreData(boolean noMoreData);
}
