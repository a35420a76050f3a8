/*
 * Binds the item_train_record layout: a ConstraintLayout root with two plain Views, a
 * RoundTextView and seven TextViews. inflate builds the view tree and bind walks ten ids in a
 * fixed order, so a binding only exists when every child is present. All references are final and
 * assigned once in the private constructor, tying each binding to a single inflated tree.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.round.RoundTextView;

public final class ItemTrainRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final RoundTextView rtvState;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvTag;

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

  private ItemTrainRecordBinding(@NonNull ConstraintLayout rootView, @NonNull View line1,
      @NonNull View line2, @NonNull RoundTextView rtvState, @NonNull TextView tvCompanyName,
      @NonNull TextView tvTag, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull TextView tvTranNum, @NonNull TextView tvTranTime, @NonNull TextView tvTranTitle) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
    this.rtvState = rtvState;
    this.tvCompanyName = tvCompanyName;
    this.tvTag = tvTag;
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
  public static ItemTrainRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrainRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params while attach stays false; attachToParent true
    // with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_train_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrainRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is written to id before its lookup, so on a break id names the first absent view; if
    // rtv_state and tv_tag are both missing, rtv_state is reported because it is checked first.
    missingId: {
      id = androidx.media.R.id.line1;
      // findViewById covers rootView and all its descendants.
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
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

      id = R.id.tv_tag;
      TextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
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

      // Every child was found; the cast still throws a ClassCastException if rootView is not a
      // ConstraintLayout.
      return new ItemTrainRecordBinding((ConstraintLayout) rootView, line1, line2, rtvState,
          tvCompanyName, tvTag, tvTime, tvTitle, tvTranNum, tvTranTime, tvTranTitle);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
