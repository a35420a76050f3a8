/*
 * Binds the activity_train_record layout, exposing its refresh layout, RecyclerView and title bar
 * under a LinearLayout root. Inflate builds the tree and passes it straight to bind, which checks
 * refreshLayout, rv and titleBar in that order. It throws a NullPointerException naming the first
 * absent one, so fields are never null once the object is constructed.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.titlebar.CommTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityTrainRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final CommTitleBar titleBar;

  private ActivityTrainRecordBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rv,
      @NonNull CommTitleBar titleBar) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no layout parameters from a container and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_train_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainRecordBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor call. id then names the lookup that
    // returned null, for example R.id.rv when the list is missing.
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      CommTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityTrainRecordBinding((LinearLayout) rootView, refreshLayout, rv, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resolved resource name of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
