/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): makes the footer that every
 * SmartRefreshLayout gets when it is built (set once through
 * SmartRefreshLayout.setDefaultRefreshFooterCreator).
 */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshFooterCreator {
    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
