/*
 * Holds typed references to the root ConstraintLayout and eleven child views of the
 * item_review_class layout. The inflate overloads turn the layout into a view tree and pass it to
 * bind, which looks up each required child by id and builds the binding only when every one is
 * found. Fields are final and set once in the private constructor, so a binding always points at
 * the same view tree for its whole life.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.round.RoundTextView;

public final class ItemReviewClassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutResult;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final RoundTextView rtvResult;

  @NonNull
  public final RoundTextView rtvState;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTranNum;

  @NonNull
  public final TextView tvTranTime;

  @NonNull
  public final TextView tvTranTitle;

  private ItemReviewClassBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutResult, @NonNull View line1, @NonNull View line2,
      @NonNull RoundTextView rtvResult, @NonNull RoundTextView rtvState,
      @NonNull TextView tvCompanyName, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull TextView tvTranNum, @NonNull TextView tvTranTime, @NonNull TextView tvTranTitle) {
    this.rootView = rootView;
    this.layoutResult = layoutResult;
    this.line1 = line1;
    this.line2 = line2;
    this.rtvResult = rtvResult;
    this.rtvState = rtvState;
    this.tvCompanyName = tvCompanyName;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTranNum = tvTranNum;
    this.tvTranTime = tvTranTime;
    this.tvTranTitle = tvTranTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewClassBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the parent only supplies layout params; adding happens below,
    // and attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_review_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewClassBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the first absent
    // view in this fixed order; if both tv_time and tv_title are missing, the error names tv_time
    // because it is checked first.
    missingId: {
      id = R.id.layout_result;
      // findViewById searches rootView and its descendants, so any view whose subtree carries
      // these ids can be bound.
      FrameLayout layoutResult = rootView.findViewById(id);
      if (layoutResult == null) {
        break missingId;
      }

      id = androidx.media.R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.rtv_result;
      RoundTextView rtvResult = rootView.findViewById(id);
      if (rtvResult == null) {
        break missingId;
      }

      id = R.id.rtv_state;
      RoundTextView rtvState = rootView.findViewById(id);
      if (rtvState == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      TextView tvCompanyName = rootView.findViewById(id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_tran_num;
      TextView tvTranNum = rootView.findViewById(id);
      if (tvTranNum == null) {
        break missingId;
      }

      id = R.id.tv_tran_time;
      TextView tvTranTime = rootView.findViewById(id);
      if (tvTranTime == null) {
        break missingId;
      }

      id = R.id.tv_tran_title;
      TextView tvTranTitle = rootView.findViewById(id);
      if (tvTranTitle == null) {
        break missingId;
      }

      // The cast requires the passed view itself to be a ConstraintLayout, otherwise a
      // ClassCastException is thrown even though every child was found.
      return new ItemReviewClassBinding((ConstraintLayout) rootView, layoutResult, line1, line2,
          rtvResult, rtvState, tvCompanyName, tvTime, tvTitle, tvTranNum, tvTranTime, tvTranTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
