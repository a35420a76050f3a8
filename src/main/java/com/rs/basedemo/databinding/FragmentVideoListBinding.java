/*
 * Binds a layout rooted in a ConstraintLayout to a RecyclerView, a SmartRefreshLayout and a
 * TextView, found by the ids rcv_video_list, refresh and tv_learn_tips. inflate passes the new
 * tree to bind. bind runs the three lookups in that order and either returns a full binding or
 * throws for the first missing view.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentVideoListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcvVideoList;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final TextView tvLearnTips;

  private FragmentVideoListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcvVideoList, @NonNull SmartRefreshLayout refresh,
      @NonNull TextView tvLearnTips) {
    this.rootView = rootView;
    this.rcvVideoList = rcvVideoList;
    this.refresh = refresh;
    this.tvLearnTips = tvLearnTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the ConstraintLayout root, not the parent, reaches bind.
    // Attaching happens only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Breaking out leaves id on the missing view. If refresh is absent, the tv_learn_tips lookup
    // never runs and refresh is the view reported.
    missingId: {
      id = R.id.rcv_video_list;
      RecyclerView rcvVideoList = rootView.findViewById(id);
      if (rcvVideoList == null) {
        break missingId;
      }

      id = R.id.refresh;
      SmartRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tv_learn_tips;
      TextView tvLearnTips = rootView.findViewById(id);
      if (tvLearnTips == null) {
        break missingId;
      }

      // ClassCastException results if the root passed to bind is not a ConstraintLayout.
      return new FragmentVideoListBinding((ConstraintLayout) rootView, rcvVideoList, refresh,
          tvLearnTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
