/*
 * Holds typed references to the children of the layout_beiping_title_comm layout so callers can
 * use them without looking each one up. Callers get an instance from inflate, which creates the
 * layout and passes it to bind, or from bind on a view that was already inflated. bind finds every
 * child by ID once and hands them all to the private constructor. All fields are final, so the
 * references stay fixed for the instance's lifetime, and getRoot and rootLayout return the same
 * RelativeLayout.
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
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;

public final class LayoutBeipingTitleCommBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRight2;

  @NonNull
  public final RelativeLayout rlLeft;

  @NonNull
  public final RelativeLayout rlRight;

  @NonNull
  public final RelativeLayout rlRight2;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvConfirm2;

  @NonNull
  public final TextView tvTitle;

  private LayoutBeipingTitleCommBinding(@NonNull RelativeLayout root, @NonNull ImageView ivBack,
      @NonNull ImageView ivRight, @NonNull ImageView ivRight2, @NonNull RelativeLayout rlLeft,
      @NonNull RelativeLayout rlRight, @NonNull RelativeLayout rlRight2,
      @NonNull RelativeLayout rootLayout, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvConfirm2, @NonNull TextView tvTitle) {
    this.root = root;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.ivRight2 = ivRight2;
    this.rlLeft = rlLeft;
    this.rlRight = rlRight;
    this.rlRight2 = rlRight2;
    this.rootLayout = rootLayout;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvConfirm2 = tvConfirm2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutBeipingTitleCommBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent from which to derive layout params for the root,
    // so the root's own layout attributes may not take effect until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBeipingTitleCommBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false applies the parent's layout params and
    // still returns the inflated root rather than the parent, which bind needs. When
    // attachToParent is true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_beiping_title_comm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBeipingTitleCommBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before it searches, so a break out of this block leaves id naming the
    // first view that was not found. The code after the block reports that ID.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_right2;
      ImageView ivRight2 = rootView.findViewById(id);
      if (ivRight2 == null) {
        break missingId;
      }

      id = R.id.rl_left;
      RelativeLayout rlLeft = rootView.findViewById(id);
      if (rlLeft == null) {
        break missingId;
      }

      id = R.id.rl_right;
      RelativeLayout rlRight = rootView.findViewById(id);
      if (rlRight == null) {
        break missingId;
      }

      id = R.id.rl_right2;
      RelativeLayout rlRight2 = rootView.findViewById(id);
      if (rlRight2 == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for, so rootLayout and root are one object. A
      // root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_confirm2;
      TextView tvConfirm2 = rootView.findViewById(id);
      if (tvConfirm2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutBeipingTitleCommBinding((RelativeLayout) rootView, ivBack, ivRight, ivRight2,
          rlLeft, rlRight, rlRight2, rootLayout, tvCancel, tvConfirm, tvConfirm2, tvTitle);
    }
    // getResourceName turns the integer ID into its package:type/name text, so the exception
    // message names the missing view, e.g. one ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
