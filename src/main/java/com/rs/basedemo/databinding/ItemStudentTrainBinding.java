/*
 * Gives typed access to the item_student_train layout: a ConstraintLayout root, two plain View
 * children and six TextViews. Both inflate overloads produce a view tree and hand it to bind,
 * which checks eight ids in a fixed order and either returns a filled binding or throws naming the
 * first id it could not find.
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

public final class ItemStudentTrainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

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

  private ItemStudentTrainBinding(@NonNull ConstraintLayout rootView, @NonNull View line1,
      @NonNull View line2, @NonNull TextView tvCompanyName, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvTranNum, @NonNull TextView tvTranTime,
      @NonNull TextView tvTranTitle) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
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
  public static ItemStudentTrainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params for the root and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudentTrainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params here; attachment is a separate step, and
    // asking to attach with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_student_train, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudentTrainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before every lookup, so after a break it holds the id of the first missing
    // view; with line2 and tv_title both absent, line2 is reported.
    missingId: {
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

      // Reached only when all eight lookups succeed; the root cast throws a ClassCastException if
      // the view passed in is not a ConstraintLayout.
      return new ItemStudentTrainBinding((ConstraintLayout) rootView, line1, line2, tvCompanyName,
          tvTime, tvTitle, tvTranNum, tvTranTime, tvTranTitle);
    }
    // The resource name gives the readable package:type/entry form of the missing id for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
