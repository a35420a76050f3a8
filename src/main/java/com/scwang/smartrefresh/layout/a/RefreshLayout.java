/*
 * Methods a, b and setEnableNestedScroll return the layout for chaining. isEnableLoadMore is read
 * on each app bar offset change.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

import androidx.annotation.FloatRange;

/**
 * 刷新布局
 * RefreshLayout
 */
public interface RefreshLayout {
    RefreshLayout a(@FloatRange(from = 1.0, to = 100.0) float rate);

    RefreshLayout b(boolean enabled);

    boolean isEnableLoadMore();

    RefreshLayout setEnableNestedScroll(boolean enabled);

    ViewGroup getLayout();
}
