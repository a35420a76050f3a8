/*
 * When the content view is a CoordinatorLayout, calls d(false) on the kernel's layout. It then
 * registers an offset listener on each direct AppBarLayout child that forwards two flags to the
 * c.a listener's h method.
 */
package com.scwang.smartrefresh.layout.d;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.a.h_2;
import com.scwang.smartrefresh.layout.a.i;

/**
 * 修复CoordinatorLayout中AppBarLayout的滚动冲突
 */
public class c_2 {

  public static void a(final View contentView,final h_2 kernel,
      com.scwang.smartrefresh.layout.c.a listener) {
    try {
      if (contentView instanceof CoordinatorLayout) {
        kernel.d().d(false);
        final i refreshLayout = kernel.d();
        b((ViewGroup) contentView, refreshLayout, listener);
      }
    } catch (Throwable ignored) {

    }
  }


  private static void b(final ViewGroup contentLayout,final i refreshLayout,
      final com.scwang.smartrefresh.layout.c.a listener) {
    // Children are scanned from last to first, and every AppBarLayout found gets its own listener.
    // Each call to a adds one more listener.
    for (int index = contentLayout.getChildCount() - 1; index >= 0; index--) {
      View childAt = contentLayout.getChildAt(index);
      if (childAt instanceof AppBarLayout) {
        ((AppBarLayout) childAt).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
          @Override
          public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
              // First flag: true when verticalOffset is 0 or more. Second flag: true when c()
              // holds and the bar is fully collapsed. For example, a total scroll range of 300 at
              // offset -300 gives 0 <= 0, while offset 0 gives false.
              listener.h(
                      verticalOffset >= 0, //AppBar 展开了 && 全部移出屏幕
                      refreshLayout.c()
                      && appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
          }
        });
      }
    }
  }
}
