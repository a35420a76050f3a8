/*
 * When the content view is a CoordinatorLayout, turns nested scrolling off on the kernel's layout.
 * It then registers an offset listener on each direct AppBarLayout child that forwards two flags
 * to the listener's onCoordinatorUpdate.
 */
package com.scwang.smartrefresh.layout.d;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.a.RefreshKernel;
import com.scwang.smartrefresh.layout.a.RefreshLayout;
import com.scwang.smartrefresh.layout.c.CoordinatorLayoutListener;

/**
 * 修复CoordinatorLayout中AppBarLayout的滚动冲突
 */
public class DesignUtil {

  public static void checkCoordinatorLayout(final View contentView,final RefreshKernel kernel,
      CoordinatorLayoutListener listener) {
    try {
      if (contentView instanceof CoordinatorLayout) {
        kernel.getRefreshLayout().setEnableNestedScroll(false);
        final RefreshLayout refreshLayout = kernel.getRefreshLayout();
        addAppBarListeners((ViewGroup) contentView, refreshLayout, listener);
      }
    } catch (Throwable ignored) {

    }
  }


  private static void addAppBarListeners(final ViewGroup contentLayout,final RefreshLayout refreshLayout,
      final CoordinatorLayoutListener listener) {
    // Children are scanned from last to first, and every AppBarLayout found gets its own listener.
    // Each call to checkCoordinatorLayout adds one more listener.
    for (int index = contentLayout.getChildCount() - 1; index >= 0; index--) {
      View childAt = contentLayout.getChildAt(index);
      if (childAt instanceof AppBarLayout) {
        ((AppBarLayout) childAt).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
          @Override
          public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
              // First flag: true when verticalOffset is 0 or more. Second flag: true when load-more
              // is on and the bar is fully collapsed. For example, a total scroll range of 300 at
              // offset -300 gives 0 <= 0, while offset 0 gives false.
              listener.onCoordinatorUpdate(
                      verticalOffset >= 0, //AppBar 展开了 && 全部移出屏幕
                      refreshLayout.isEnableLoadMore()
                      && appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
          }
        });
      }
    }
  }
}
