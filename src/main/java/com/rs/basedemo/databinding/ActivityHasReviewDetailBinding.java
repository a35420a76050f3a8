/*
 * Binds the review-detail layout to typed fields. inflate builds the view tree from the layout
 * resource and hands its root to bind, which finds the RSFormGroup and CommTitleBar and wraps them
 * together with the root. Callers that already have the tree can call bind directly. All fields
 * are final, so a binding keeps the views found at bind time for its whole life.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.form.RSFormGroup;
import com.rs.basedemo.view.titlebar.CommTitleBar;

public final class ActivityHasReviewDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RSFormGroup rsGroup;

  @NonNull
  public final CommTitleBar title;

  private ActivityHasReviewDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RSFormGroup rsGroup, @NonNull CommTitleBar title) {
    this.rootView = rootView;
    this.rsGroup = rsGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHasReviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHasReviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets the parent's layout parameters, and attaching is
    // done separately below. When attachToParent is true, parent must therefore be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_has_review_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHasReviewDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.rs_group;
      RSFormGroup rsGroup = rootView.findViewById(id);
      if (rsGroup == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      CommTitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout. Any other root type
      // throws ClassCastException here, even after both children were found.
      return new ActivityHasReviewDetailBinding((ConstraintLayout) rootView, rsGroup, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
