/*
 * Binds the activity_photo_browse layout: a back image, a right image, a title, a circle
 * indicator, a HackyViewPager, a RelativeLayout and a background view. The root is a
 * ConstraintLayout. Callers either inflate the layout, which then calls bind, or call bind on a
 * tree they already have. bind looks up the children by id in a fixed order and throws for the
 * first one it cannot find.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.viewpager.CircleIndicator;
import com.rs.basedemo.view.viewpager.HackyViewPager;

public final class ActivityPhotoBrowseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final HackyViewPager photoViewpager;

  @NonNull
  public final ImageView imgBarRight;

  @NonNull
  public final TextView tvBarTitle;

  @NonNull
  public final View vBackground;

  /**
   * The parameter order differs from the field order (imgBarRight comes second and contentLayout
   * seventh), so bind must pass values positionally in this order. Otherwise views of the same
   * type, such as the two ImageViews, would silently land in the wrong fields.
   */
  private ActivityPhotoBrowseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBack, @NonNull ImageView imgBarRight,
      @NonNull CircleIndicator indicator, @NonNull HackyViewPager photoViewpager,
      @NonNull TextView tvBarTitle, @NonNull RelativeLayout contentLayout,
      @NonNull View vBackground) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.contentLayout = contentLayout;
    this.indicator = indicator;
    this.photoViewpager = photoViewpager;
    this.imgBarRight = imgBarRight;
    this.tvBarTitle = tvBarTitle;
    this.vBackground = vBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is never attached by the inflater itself. When attachToParent is true, it is added
    // to the parent in the next step.
    View root = inflater.inflate(R.layout.activity_photo_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBrowseBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the code after this block, and the id recorded just before that
    // lookup says which view was missing.
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_bar_right;
      ImageView imgBarRight = rootView.findViewById(id);
      if (imgBarRight == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.photo_viewpager;
      HackyViewPager photoViewpager = rootView.findViewById(id);
      if (photoViewpager == null) {
        break missingId;
      }

      id = R.id.tv_bar_title;
      TextView tvBarTitle = rootView.findViewById(id);
      if (tvBarTitle == null) {
        break missingId;
      }

      id = R.id.v1;
      // The field named contentLayout is looked up under the id v1. Renaming either one alone
      // keeps the code compiling but changes which view is bound.
      RelativeLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.v_background;
      // No cast is applied here, so any view type with this id satisfies the check.
      View vBackground = rootView.findViewById(id);
      if (vBackground == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree with a different root type throws
      // ClassCastException.
      return new ActivityPhotoBrowseBinding((ConstraintLayout) rootView, imgBack, imgBarRight,
          indicator, photoViewpager, tvBarTitle, contentLayout, vBackground);
    }
    // The thrown message carries the resource name of the first absent id. If the pager and title
    // were both missing, it names photo_viewpager, because that lookup comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
