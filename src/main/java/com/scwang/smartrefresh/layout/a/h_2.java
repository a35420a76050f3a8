/*
 * Every method except c and d returns h_2, so calls can be chained. d returns the i layout that
 * the AppBarLayout helper reads and sets.
 */
package com.scwang.smartrefresh.layout.a;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.b.b_2;

/**
 * 刷新内核接口
 * Refresh kernel
 */
public interface h_2 {
    h_2 a(@NonNull b_2 state);

    h_2 b();

    ValueAnimator c(int value);

    /**
     * 获得刷新布局对象
     * Get the refresh layout object
     */
    @NonNull
    i d();

    h_2 e(@NonNull g_2 component, boolean fixed);

    h_2 i(g_2 component, int value);

    h_2 g(boolean enabled);

    h_2 h(int height, boolean animated);

    h_2 f(int height);
}
