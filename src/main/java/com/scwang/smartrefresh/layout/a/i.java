/*
 * Methods a, b and d return i for chaining. c's boolean is read on each app bar offset change.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

import androidx.annotation.FloatRange;

/**
 * 刷新布局
 * RefreshLayout
 */
public interface i {
    i a(@FloatRange(from = 1.0, to = 100.0) float rate);

    i b(boolean enabled);

    boolean c();

    i d(boolean enabled);

    ViewGroup getLayout();
}
