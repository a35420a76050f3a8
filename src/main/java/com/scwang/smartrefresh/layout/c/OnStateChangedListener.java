/*
 * Listener interface receiving the layout plus old and new RefreshState values. Since
 * RefreshInternal extends it, every header and footer must implement onStateChanged.
 */
package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 状态改变监听器
 * Status change listener
 */
public interface OnStateChangedListener {
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
            @NonNull RefreshState newState);
}
