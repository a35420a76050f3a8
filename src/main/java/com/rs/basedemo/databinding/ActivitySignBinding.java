/*
 * Binds the activity_sign layout: three RSForm fields, an RSFormGroup, two LinearLayouts, a
 * button, a title bar, a confirm tip and a face image. The root is a ConstraintLayout. inflate
 * produces the tree, attaching it manually when requested, and passes it to bind. bind resolves
 * the children in a fixed order and throws for the first absent id. A successful bind leaves every
 * public field non-null. The holder is then the single route callers use to reach these views.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.form.RSForm;
import com.rs.basedemo.view.form.RSFormGroup;
import com.rs.basedemo.view.titlebar.CommTitleBar;

public final class ActivitySignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llBaseInfo;

  @NonNull
  public final RSForm formStudentName;

  @NonNull
  public final RSForm formStudentNation;

  @NonNull
  public final RSForm formStudentSex;

  @NonNull
  public final RSFormGroup rsFormGroup;

  @NonNull
  public final LinearLayout llNextStep;

  @NonNull
  public final Button btnNextOrCommit;

  @NonNull
  public final CommTitleBar title;

  @NonNull
  public final TextView tvConfirmTip;

  @NonNull
  public final ImageView ivUserFace;

  /**
   * The constructor's parameter order is not the lookup order in bind. The three RSForm parameters
   * share one type, so swapping their positions would mix up name, nation and sex without a
   * compile error.
   */
  private ActivitySignBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llBaseInfo, @NonNull RSForm formStudentName,
      @NonNull RSForm formStudentNation, @NonNull RSForm formStudentSex,
      @NonNull RSFormGroup rsFormGroup, @NonNull LinearLayout llNextStep,
      @NonNull Button btnNextOrCommit, @NonNull CommTitleBar title, @NonNull TextView tvConfirmTip,
      @NonNull ImageView ivUserFace) {
    this.rootView = rootView;
    this.llBaseInfo = llBaseInfo;
    this.formStudentName = formStudentName;
    this.formStudentNation = formStudentNation;
    this.formStudentSex = formStudentSex;
    this.rsFormGroup = rsFormGroup;
    this.llNextStep = llNextStep;
    this.btnNextOrCommit = btnNextOrCommit;
    this.title = title;
    this.tvConfirmTip = tvConfirmTip;
    this.ivUserFace = ivUserFace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, the tree is added afterwards, and the
    // same root is bound either way.
    View root = inflater.inflate(R.layout.activity_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a check breaks out of this block, id still identifies
    // the missing view for the error message.
    missingId: {
      id = R.id.btn_next_or_commit;
      // The button is checked first even though its field comes later. Lookup order decides which
      // missing view gets reported, not field order.
      Button btnNextOrCommit = rootView.findViewById(id);
      if (btnNextOrCommit == null) {
        break missingId;
      }

      id = R.id.form_student_name;
      RSForm formStudentName = rootView.findViewById(id);
      if (formStudentName == null) {
        break missingId;
      }

      id = R.id.form_student_nation;
      RSForm formStudentNation = rootView.findViewById(id);
      if (formStudentNation == null) {
        break missingId;
      }

      id = R.id.form_student_sex;
      RSForm formStudentSex = rootView.findViewById(id);
      if (formStudentSex == null) {
        break missingId;
      }

      id = R.id.iv_user_face;
      ImageView ivUserFace = rootView.findViewById(id);
      if (ivUserFace == null) {
        break missingId;
      }

      id = R.id.ll_base_info;
      LinearLayout llBaseInfo = rootView.findViewById(id);
      if (llBaseInfo == null) {
        break missingId;
      }

      id = R.id.ll_next_step;
      LinearLayout llNextStep = rootView.findViewById(id);
      if (llNextStep == null) {
        break missingId;
      }

      // This view must be an RSFormGroup; a view of another type with this id makes the cast throw
      // ClassCastException instead of the missing-view error.
      id = R.id.rsFormGroup;
      RSFormGroup rsFormGroup = rootView.findViewById(id);
      if (rsFormGroup == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      CommTitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_confirm_tip;
      // tv_confirm_tip is the last required view. When every earlier lookup succeeds, it is the
      // only remaining cause of a missing-view error.
      TextView tvConfirmTip = rootView.findViewById(id);
      if (tvConfirmTip == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and the values are passed in the constructor's
      // parameter order rather than the order they were found.
      return new ActivitySignBinding((ConstraintLayout) rootView, llBaseInfo, formStudentName,
          formStudentNation, formStudentSex, rsFormGroup, llNextStep, btnNextOrCommit, title,
          tvConfirmTip, ivUserFace);
    }
    // The message names only the first absent id. If the button and the face image were both
    // missing, it names btn_next_or_commit, because that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
