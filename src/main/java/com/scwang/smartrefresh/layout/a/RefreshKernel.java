/*
 * Every method except c and getRefreshLayout returns the kernel, so calls can be chained.
 * getRefreshLayout returns the layout that the AppBarLayout helper reads and sets.
 */
package com.scwang.smartrefresh.layout.a;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新内核接口
 * Refresh kernel
 */
public interface RefreshKernel {
    RefreshKernel a(@NonNull RefreshState state);

    RefreshKernel b();

    ValueAnimator c(int value);

    /**
     * 获得刷新布局对象
     * Get the refresh layout object
     */
    @NonNull
    RefreshLayout getRefreshLayout();

    RefreshKernel e(@NonNull RefreshInternal component, boolean fixed);

    RefreshKernel i(RefreshInternal component, int value);

    RefreshKernel g(boolean enabled);

    RefreshKernel h(int height, boolean animated);

    RefreshKernel f(int height);
}
