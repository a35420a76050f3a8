/*
 * Binds the activity_video_list layout: a ConstraintLayout root with a DachshundTabLayout, a title
 * bar and a ViewPager. Inflate passes the new tree to bind, which finds tab_video_list, title and
 * vp_video_list in that order. It throws a NullPointerException naming the first one missing, so
 * only a complete set reaches the constructor.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.tablayout.DachshundTabLayout;
import com.rs.basedemo.view.titlebar.CommTitleBar;

public final class ActivityVideoListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DachshundTabLayout tabVideoList;

  @NonNull
  public final CommTitleBar title;

  @NonNull
  public final ViewPager vpVideoList;

  private ActivityVideoListBinding(@NonNull ConstraintLayout rootView,
      @NonNull DachshundTabLayout tabVideoList, @NonNull CommTitleBar title,
      @NonNull ViewPager vpVideoList) {
    this.rootView = rootView;
    this.tabVideoList = tabVideoList;
    this.title = title;
    this.vpVideoList = vpVideoList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root even when a parent is given.
    // The addView below then attaches it and needs that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoListBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so after a break it names the absent view, for example
    // R.id.vp_video_list when only the pager is missing.
    missingId: {
      id = R.id.tab_video_list;
      DachshundTabLayout tabVideoList = rootView.findViewById(id);
      if (tabVideoList == null) {
        break missingId;
      }

      id = R.id.title;
      CommTitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vp_video_list;
      ViewPager vpVideoList = rootView.findViewById(id);
      if (vpVideoList == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new ActivityVideoListBinding((ConstraintLayout) rootView, tabVideoList, title,
          vpVideoList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
