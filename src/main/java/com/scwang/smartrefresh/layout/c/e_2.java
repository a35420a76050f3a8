/*
 * Listener interface receiving the layout plus old and new b_2 values. Since g_2 extends it, every
 * g_2 must implement a.
 */
package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

/**
 * 状态改变监听器
 * Status change listener
 */
public interface e_2 {
    void a(@NonNull i refreshLayout, @NonNull com.scwang.smartrefresh.layout.b.b_2 oldState,
            @NonNull com.scwang.smartrefresh.layout.b.b_2 newState);
}
