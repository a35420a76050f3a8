/*
 * Single-callback interface whose method b receives the i layout.
 */
package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

/**
 * 刷新布局事件回调
 */
public interface b_2 {
    void b(@NonNull i refreshLayout);
}
