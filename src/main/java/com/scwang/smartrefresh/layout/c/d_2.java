/*
 * Single-callback interface whose method d receives the i layout.
 */
package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

/**
 * 刷新布局事件回调
 */
public interface d_2 {
    void d(@NonNull i refreshLayout);
}
