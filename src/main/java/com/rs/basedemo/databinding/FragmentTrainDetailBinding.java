/*
 * Binds a layout whose root is itself a SmartRefreshLayout to a NestedScrollView, two plain Views,
 * a RecyclerView and seven TextViews. inflate hands the inflated tree to bind, which looks up the
 * children one at a time in field order and stops at the first one missing. Only when all are
 * present does it build the binding. The refreshLayout field and getRoot both refer to the root
 * view, so no separate refresh child is looked up.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentTrainDetailBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final NestedScrollView containerView;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View line1View;

  @NonNull
  public final View line2View;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView companyNameView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tranNumView;

  @NonNull
  public final TextView tranTimeView;

  @NonNull
  public final TextView tranTitleView;

  private FragmentTrainDetailBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull NestedScrollView containerView, @NonNull View line1View, @NonNull View line2View,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView companyNameView, @NonNull TextView timeView, @NonNull TextView tipView,
      @NonNull TextView titleView, @NonNull TextView tranNumView, @NonNull TextView tranTimeView,
      @NonNull TextView tranTitleView) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.line1View = line1View;
    this.line2View = line2View;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.companyNameView = companyNameView;
    this.timeView = timeView;
    this.tipView = tipView;
    this.titleView = titleView;
    this.tranNumView = tranNumView;
    this.tranTimeView = tranTimeView;
    this.tranTitleView = tranTitleView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the SmartRefreshLayout root rather than the parent.
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_train_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each null lookup breaks out with id naming that view. For example, a layout that lacks
    // tv_tip but holds every earlier view reports tv_tip.
    missingId: {
      id = R.id.container;
      NestedScrollView containerView = rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      id = androidx.media.R.id.line1;
      View line1View = rootView.findViewById(id);
      if (line1View == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2View = rootView.findViewById(id);
      if (line2View == null) {
        break missingId;
      }

      // There is no lookup here: the root is cast to SmartRefreshLayout and reused. If the root
      // has another type, this line throws ClassCastException before the remaining lookups run.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.rv;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      TextView companyNameView = rootView.findViewById(id);
      if (companyNameView == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tipView = rootView.findViewById(id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_tran_num;
      TextView tranNumView = rootView.findViewById(id);
      if (tranNumView == null) {
        break missingId;
      }

      id = R.id.tv_tran_time;
      TextView tranTimeView = rootView.findViewById(id);
      if (tranTimeView == null) {
        break missingId;
      }

      id = R.id.tv_tran_title;
      TextView tranTitleView = rootView.findViewById(id);
      if (tranTitleView == null) {
        break missingId;
      }

      // The root is passed both as rootView and, through refreshLayout, as the refresh field, so
      // the two fields hold the same object.
      return new FragmentTrainDetailBinding((SmartRefreshLayout) rootView, containerView, line1View,
          line2View, refreshLayout, recyclerView, companyNameView, timeView, tipView, titleView,
          tranNumView, tranTimeView, tranTitleView);
    }
    // No binding is returned on this path, and the NullPointerException carries the full resource
    // name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
