/*
 * Holds typed references to a tip dialog layout that has a title, tip and detail texts, two action
 * texts, a check box and a divider. inflate builds the tree and always finishes through bind,
 * which checks each required child by id in a fixed order. Either all seven references are set or
 * a NullPointerException names the first id that was absent. The constructor is private, so a
 * half-filled binding cannot exist.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;

/**
 * The fields are public and final; callers read them directly, and they never change after bind
 * builds the binding.
 */
public final class DialogBaseTipWithTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbCheck;

  /**
   * Held as a plain View: bind does no cast for it, so any view type under the divider id is
   * accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvDialogActionLeft;

  @NonNull
  public final TextView tvDialogActionRight;

  @NonNull
  public final TextView tvDialogDetail;

  @NonNull
  public final TextView tvDialogTip;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogBaseTipWithTitleBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbCheck,
      @NonNull View divider, @NonNull TextView tvDialogActionLeft,
      @NonNull TextView tvDialogActionRight, @NonNull TextView tvDialogDetail,
      @NonNull TextView tvDialogTip, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.cbCheck = cbCheck;
    this.divider = divider;
    this.tvDialogActionLeft = tvDialogActionLeft;
    this.tvDialogActionRight = tvDialogActionRight;
    this.tvDialogDetail = tvDialogDetail;
    this.tvDialogTip = tvDialogTip;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseTipWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; with
   * false, parent is still used to size the layout parameters.
   */
  @NonNull
  public static DialogBaseTipWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the root is added at most once, by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.dialog_base_tip_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout from this layout; the return casts it, and every other field
   * except divider is cast to its declared type.
   */
  @NonNull
  public static DialogBaseTipWithTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cb_check;
      CheckBox cbCheck = rootView.findViewById(id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.divider;
      // No cast here, unlike the other lookups, so only absence can fail this step.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_dialog_action_left;
      TextView tvDialogActionLeft = rootView.findViewById(id);
      if (tvDialogActionLeft == null) {
        break missingId;
      }

      id = R.id.tv_dialog_action_right;
      TextView tvDialogActionRight = rootView.findViewById(id);
      if (tvDialogActionRight == null) {
        break missingId;
      }

      id = R.id.tv_dialog_detail;
      TextView tvDialogDetail = rootView.findViewById(id);
      if (tvDialogDetail == null) {
        break missingId;
      }

      id = R.id.tv_dialog_tip;
      TextView tvDialogTip = rootView.findViewById(id);
      if (tvDialogTip == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new DialogBaseTipWithTitleBinding((LinearLayout) rootView, cbCheck, divider,
          tvDialogActionLeft, tvDialogActionRight, tvDialogDetail, tvDialogTip, tvDialogTitle);
    }
    // id still holds the id that broke the block. Example: with tv_dialog_tip absent, the message
    // names tv_dialog_tip even if tv_dialog_title is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
