/*
 * Binds the review-detail layout that offers review actions. Beyond the form group and title bar,
 * it holds a row with pass and un-pass text views. inflate creates the tree and bind resolves all
 * five children, starting with the action row and ending with the un-pass view. It builds the
 * binding only when every one is present. The root is a ConstraintLayout, and the constructor
 * merely stores the references.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.form.RSFormGroup;
import com.rs.basedemo.view.titlebar.CommTitleBar;

public final class ActivityNeedReviewDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llReviewAction;

  @NonNull
  public final RSFormGroup rsGroup;

  @NonNull
  public final CommTitleBar title;

  @NonNull
  public final TextView tvPass;

  @NonNull
  public final TextView tvUnPass;

  private ActivityNeedReviewDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llReviewAction, @NonNull RSFormGroup rsGroup,
      @NonNull CommTitleBar title, @NonNull TextView tvPass,
      @NonNull TextView tvUnPass) {
    this.rootView = rootView;
    this.llReviewAction = llReviewAction;
    this.rsGroup = rsGroup;
    this.title = title;
    this.tvPass = tvPass;
    this.tvUnPass = tvUnPass;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNeedReviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached tree. The caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNeedReviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_need_review_detail, parent, false);
    // The inflater was called with attachToRoot false, so this addView is the only attachment. It
    // requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNeedReviewDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.ll_review_action;
      // This is the first lookup, so a layout missing several of these views always reports
      // ll_review_action if that one is among them.
      LinearLayout llReviewAction = rootView.findViewById(id);
      if (llReviewAction == null) {
        break missingId;
      }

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

      id = R.id.tv_pass;
      // tvPass and tvUnPass are both TextView. Swapping their ids or constructor arguments
      // still compiles but exchanges the two fields.
      TextView tvPass = rootView.findViewById(id);
      if (tvPass == null) {
        break missingId;
      }

      id = R.id.tv_un_pass;
      TextView tvUnPass = rootView.findViewById(id);
      if (tvUnPass == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. The argument order must match the constructor's
      // parameters, because the two TextView arguments cannot be told apart by type.
      return new ActivityNeedReviewDetailBinding((ConstraintLayout) rootView, llReviewAction,
          rsGroup, title, tvPass, tvUnPass);
    }
    // The name comes from the id of the failed lookup. If only tv_un_pass is missing, the message
    // names tv_un_pass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
