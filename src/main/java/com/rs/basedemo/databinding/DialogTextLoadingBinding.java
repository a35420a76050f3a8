/*
 * Binds a small loading dialog layout, a rounded container with a progress bar and a text, to
 * typed fields. inflate builds the tree and always passes it through bind, which requires both
 * children and throws, naming the first one missing.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.round.RoundLinearLayout;

public final class DialogTextLoadingBinding implements ViewBinding {
  /**
   * Typed as RoundLinearLayout, so getRoot hands back the rounded container itself.
   */
  @NonNull
  private final RoundLinearLayout rootView;

  @NonNull
  public final ProgressBar pbEmptyTip;

  @NonNull
  public final TextView tvDialogLoading;

  private DialogTextLoadingBinding(@NonNull RoundLinearLayout rootView,
      @NonNull ProgressBar pbEmptyTip, @NonNull TextView tvDialogLoading) {
    this.rootView = rootView;
    this.pbEmptyTip = pbEmptyTip;
    this.tvDialogLoading = tvDialogLoading;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static DialogTextLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_text_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextLoadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // If pb_empty_tip is absent, the break fires at once and tv_dialog_loading is never looked
      // up.
      id = R.id.pb_empty_tip;
      ProgressBar pbEmptyTip = rootView.findViewById(id);
      if (pbEmptyTip == null) {
        break missingId;
      }

      id = R.id.tv_dialog_loading;
      TextView tvDialogLoading = rootView.findViewById(id);
      if (tvDialogLoading == null) {
        break missingId;
      }

      // rootView must be a RoundLinearLayout; a plain LinearLayout root would throw
      // ClassCastException here.
      return new DialogTextLoadingBinding((RoundLinearLayout) rootView, pbEmptyTip,
          tvDialogLoading);
    }
    // id is the first id that came back null, and the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
