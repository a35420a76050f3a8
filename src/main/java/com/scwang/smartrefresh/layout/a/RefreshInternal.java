/*
 * Implementations must return a non-null view and spinner style. Because the interface extends
 * OnStateChangedListener, they also get its state callback. onInitialized receives the kernel;
 * onReleased, onStartAnimator and onFinish receive the layout. onFinish returns how long the
 * outcome shows, in milliseconds.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.c.OnStateChangedListener;

/**
 * 刷新组件基础接口
 * Basic interface for refreshing components
 */
@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
public interface RefreshInternal extends OnStateChangedListener {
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
    SpinnerStyle getSpinnerStyle();

    /**
     * 设置主题颜色
     * Set primary colors
     *
     * @param colors 主题颜色数组
     *               Theme color array
     */
    void setPrimaryColors(@ColorInt int... colors);

    void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight);

    void onHorizontalDrag(float percent, int offset, int height);

    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);

    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);

    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    boolean isSupportHorizontalDrag();
}
