/*
 * Holds typed views of the item_train_result layout: a LinearLayout root, a ConstraintLayout,
 * three RSForm views, an ImageView, a RoundTextView and two TextViews. inflate turns the layout
 * into a view tree and hands it to bind, which looks up each child in a fixed order and either
 * builds the binding or throws naming the first missing id. The references are final and set once,
 * so each binding stays tied to the tree it was made from.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.form.RSForm;
import com.rs.basedemo.view.round.RoundTextView;

public final class ItemTrainResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clResult;

  @NonNull
  public final RSForm formIdCode;

  @NonNull
  public final RSForm formWorkUnit;

  @NonNull
  public final RSForm fromClassHour;

  @NonNull
  public final ImageView ivFoldStatus;

  @NonNull
  public final RoundTextView rtvPassStatus;

  @NonNull
  public final TextView tvPassStatus;

  @NonNull
  public final TextView tvUserName;

  private ItemTrainResultBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clResult, @NonNull RSForm formIdCode,
      @NonNull RSForm formWorkUnit, @NonNull RSForm fromClassHour,
      @NonNull ImageView ivFoldStatus, @NonNull RoundTextView rtvPassStatus,
      @NonNull TextView tvPassStatus, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.clResult = clResult;
    this.formIdCode = formIdCode;
    this.formWorkUnit = formWorkUnit;
    this.fromClassHour = fromClassHour;
    this.ivFoldStatus = ivFoldStatus;
    this.rtvPassStatus = rtvPassStatus;
    this.tvPassStatus = tvPassStatus;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrainResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrainResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the parent only contributes layout params; adding is done separately,
    // and attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_train_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrainResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup and the block is left on the first null, so the error always
    // names the earliest missing view in this order; with form_work_unit and tv_user_name both
    // missing, form_work_unit is reported.
    missingId: {
      id = R.id.cl_result;
      // Lookups search rootView and its descendants, so nested children are found too.
      ConstraintLayout clResult = rootView.findViewById(id);
      if (clResult == null) {
        break missingId;
      }

      id = R.id.form_id_code;
      RSForm formIdCode = rootView.findViewById(id);
      if (formIdCode == null) {
        break missingId;
      }

      id = R.id.form_work_unit;
      RSForm formWorkUnit = rootView.findViewById(id);
      if (formWorkUnit == null) {
        break missingId;
      }

      id = R.id.from_class_hour;
      RSForm fromClassHour = rootView.findViewById(id);
      if (fromClassHour == null) {
        break missingId;
      }

      id = R.id.iv_fold_status;
      ImageView ivFoldStatus = rootView.findViewById(id);
      if (ivFoldStatus == null) {
        break missingId;
      }

      id = R.id.rtv_pass_status;
      RoundTextView rtvPassStatus = rootView.findViewById(id);
      if (rtvPassStatus == null) {
        break missingId;
      }

      id = R.id.tv_pass_status;
      TextView tvPassStatus = rootView.findViewById(id);
      if (tvPassStatus == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only after all eight children are found; a root that is not a LinearLayout throws
      // a ClassCastException here.
      return new ItemTrainResultBinding((LinearLayout) rootView, clResult, formIdCode, formWorkUnit,
          fromClassHour, ivFoldStatus, rtvPassStatus, tvPassStatus, tvUserName);
    }
    // The numeric id is turned into its package:type/entry resource name so the message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
