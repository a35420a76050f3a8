/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): makes the header that every
 * SmartRefreshLayout gets when it is built (set once through
 * SmartRefreshLayout.setDefaultRefreshHeaderCreator).
 */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

import androidx.annotation.NonNull;

public interface DefaultRefreshHeaderCreator {
    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
