/*
 * Implementations must return a non-null view and spinner style. Because the interface extends
 * e_2, they also get its three-argument state callback. Of the short-named methods, n receives the
 * h_2 kernel, while b, j and h receive the i layout. h returns an int and takes a success flag,
 * and i takes no arguments and returns a boolean.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.b.c_2;
import com.scwang.smartrefresh.layout.c.e_2;

/**
 * 刷新组件基础接口
 * Basic interface for refreshing components
 */
@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
public interface g_2 extends e_2 {
    /**
     * 获取真实的视图，不能返回null
     * Get real view, must not be null
     */
    @NonNull
    View getView();

    /**
     * 获取变换方式
     * Get transformational
     */
    @NonNull
    c_2 getSpinnerStyle();

    /**
     * 设置主题颜色
     * Set primary colors
     *
     * @param colors 主题颜色数组
     *               Theme color array
     */
    void setPrimaryColors(@ColorInt int... colors);

    void n(@NonNull h_2 kernel, int height, int extendHeight);

    void f(float percent, int offset, int height);

    void b(@NonNull i refreshLayout, int height, int extendHeight);

    void j(@NonNull i refreshLayout, int height, int extendHeight);

    int h(@NonNull i refreshLayout, boolean success);

    void o(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    boolean i();
}
