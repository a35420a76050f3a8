/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): the load-more footer type
 * (RefreshFooter). A footer is a g_2 refresh component that the layout shows below its content;
 * d tells it whether every page has been loaded and returns whether it took the setting.
 */
package com.scwang.smartrefresh.layout.a;

public interface e_2 extends g_2 {
    boolean d(boolean noMoreData);
}
