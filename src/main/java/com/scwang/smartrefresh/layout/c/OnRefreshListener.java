/*
 * Single-callback interface whose method onRefresh receives the refresh layout.
 */
package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.RefreshLayout;

/**
 * 刷新布局事件回调
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
