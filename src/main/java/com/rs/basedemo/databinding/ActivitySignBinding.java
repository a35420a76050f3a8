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
  public final LinearLayout baseInfoLayout;

  @NonNull
  public final RSForm studentNameForm;

  @NonNull
  public final RSForm studentNationForm;

  @NonNull
  public final RSForm studentSexForm;

  @NonNull
  public final RSFormGroup formGroup;

  @NonNull
  public final LinearLayout nextStepLayout;

  @NonNull
  public final Button nextOrCommitButton;

  @NonNull
  public final CommTitleBar titleBar;

  @NonNull
  public final TextView confirmTipText;

  @NonNull
  public final ImageView userFaceImage;

  /**
   * The constructor's parameter order is not the lookup order in bind. The three RSForm parameters
   * share one type, so swapping their positions would mix up name, nation and sex without a
   * compile error.
   */
  private ActivitySignBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout baseInfoLayout, @NonNull RSForm formStudentName,
      @NonNull RSForm formStudentNation, @NonNull RSForm formStudentSex,
      @NonNull RSFormGroup formGroup, @NonNull LinearLayout nextStepLayout,
      @NonNull Button btnNextOrCommit, @NonNull CommTitleBar titleBar, @NonNull TextView tvConfirmTip,
      @NonNull ImageView userFace) {
    this.rootView = rootView;
    this.baseInfoLayout = baseInfoLayout;
    this.studentNameForm = formStudentName;
    this.studentNationForm = formStudentNation;
    this.studentSexForm = formStudentSex;
    this.formGroup = formGroup;
    this.nextStepLayout = nextStepLayout;
    this.nextOrCommitButton = btnNextOrCommit;
    this.titleBar = titleBar;
    this.confirmTipText = tvConfirmTip;
    this.userFaceImage = userFace;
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
      ImageView userFace = rootView.findViewById(id);
      if (userFace == null) {
        break missingId;
      }

      id = R.id.ll_base_info;
      LinearLayout baseInfoLayout = rootView.findViewById(id);
      if (baseInfoLayout == null) {
        break missingId;
      }

      id = R.id.ll_next_step;
      LinearLayout nextStepLayout = rootView.findViewById(id);
      if (nextStepLayout == null) {
        break missingId;
      }

      // This view must be an RSFormGroup; a view of another type with this id makes the cast throw
      // ClassCastException instead of the missing-view error.
      id = R.id.rsFormGroup;
      RSFormGroup formGroup = rootView.findViewById(id);
      if (formGroup == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      CommTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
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
      return new ActivitySignBinding((ConstraintLayout) rootView, baseInfoLayout, formStudentName,
          formStudentNation, formStudentSex, formGroup, nextStepLayout, btnNextOrCommit, titleBar,
          tvConfirmTip, userFace);
    }
    // The message names only the first absent id. If the button and the face image were both
    // missing, it names btn_next_or_commit, because that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
