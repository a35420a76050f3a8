/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): the states a refresh layout
 * passes through. Idle is None; a pull goes through PullDown/PullUp and Release
 * states; Refreshing and Loading last until the caller finishes them, then RefreshFinish and
 * LoadFinish last while the header or footer shows the outcome and slides away.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
